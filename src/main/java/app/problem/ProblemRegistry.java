/*
 * Holds known problems both in insertion order and by id, and the problem list also serves as the
 * lock for updates.
 */
package app.problem;

import com.prinovik.vide.problem_judge.problem.Problem;
import network.ErrorType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ProblemRegistry {

    public static final LinkedList problemList = new LinkedList();
    //键为problemId，值为problem的map
    public static final ConcurrentHashMap problemMap = new ConcurrentHashMap();


    public static void addProblems(List problemList) {
        synchronized (ProblemRegistry.problemList) {
            Iterator iterator = problemList.iterator();
            while (iterator.hasNext()) {
                Problem problem = (Problem) iterator.next();
                // When the id is already present, the list removal matches through Problem's
                // equals. The incoming problem is then appended at the end and replaces the map
                // entry.
                if (ProblemRegistry.problemMap.get(problem.problemId) != null) {
                    ProblemRegistry.problemList.remove(problem);
                }
                ProblemRegistry.problemMap.put(problem.problemId, problem);
                ProblemRegistry.problemList.add(problem);
            }
        }
    }

    /**
     * Result callback for problem requests; onFinish receives the problems found.
     */
    public interface ProblemCallback {
        void onError(ErrorType errorType, Exception exception);

        void onFinish(List<Problem> list);
    }
}
