package app.commit;

import com.prinovik.vide.problem_judge.commit.CommitItem;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each problem's submissions, newest first. A problem's list is read from the database on first
 * use; new commits are added to it by the judge and saved to the database.
 */
public final class CommitRecordStore {
    public static final ConcurrentHashMap<Integer, List<CommitItem>> recordsByProblem = new ConcurrentHashMap<>();

    public static List<CommitItem> recordsFor(int problemId) {
        return recordsByProblem.computeIfAbsent(problemId, id -> {
            List<CommitItem> saved = new ArrayList<>(LitePal.where("problemId = ?", String.valueOf(id)).find(CommitItem.class));
            Collections.reverse(saved);
            return Collections.synchronizedList(saved);
        });
    }
}
