/*
 * Parses the sample problem stub into a Problem, checks that a round trip through the shared Gson
 * instance keeps a local path, and then feeds two batches into ProblemRegistry. In the second
 * batch a copy of id 1 with a higher versionCode must replace the first copy in both the map and
 * the list.
 */
package app.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prinovik.vide.problem_judge.problem.Problem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import app.util.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class ProblemRegistryTest {

    private static Problem read(String json) {
        return JsonParser.fromJson(Problem.class, json);
    }

    @Test
    public void readsTheSampleProblemAndKeepsTheNewestCopyOfEachId() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/content/main/problems/1/problem_content.json")), StandardCharsets.UTF_8);
        Problem problem = read(json);
        assertEquals(1, problem.problemId);
        assertEquals("A + B", problem.title);
        assertEquals("describe.md", problem.describeFileUrl);
        assertEquals("caseData.zip", problem.caseDataFileUrl);
        assertEquals(Problem.ProblemStatus.DOWNLOADING, problem.status);

        // A saved copy keeps the local paths under their own keys.
        problem.describeFilePath = "/data/problems/1/problemDescribe.md";
        Problem saved = read(JsonParser.gson.toJson(problem));
        assertEquals("/data/problems/1/problemDescribe.md", saved.describeFilePath);

        // This relies on the stub containing the exact text "versionCode": 1, so the copy differs
        // from the original only in its version, which goes from 1 to 2.
        Problem newer = read(json.replace("\"versionCode\": 1", "\"versionCode\": 2"));
        // The second object has id 2 and only a title, so after this batch the registry holds two
        // ids.
        ProblemRegistry.addProblems(Arrays.asList(problem, read("{\"id\":2,\"title\":\"B\"}")));
        ProblemRegistry.addProblems(Arrays.asList(newer));
        assertSame(newer, ProblemRegistry.problemMap.get(1));
        assertEquals(2, ProblemRegistry.problemList.size());
        // The replaced id 1 moves to the tail, so the list is [2, newer 1]. The size stays 2 and
        // does not grow to three.
        assertSame(newer, ProblemRegistry.problemList.getLast());
    }
}
