/*
 * Robolectric tests of Page.parse and the course item types it builds, using the sample section
 * JSON under stubs/content and small inline objects. read parses each entry of a file's pageList
 * into a Page and appends it to a Section with a fixed base URL. The first test walks a lesson
 * page's C code block, a fill-in-the-blank problem page and a program problem that refers to
 * problem 1. The second pins down when a page counts as having valid content.
 */
package section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.interpreter.CompilerLanguage;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    private static Section read(String path) throws Exception {
        // The analysis URL asserted below starts with this base, so changing it changes that
        // expected value.
        Section section = new Section(1, 0, "http://127.0.0.1/main/courses/c/sections/1");
        JSONArray pages = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content/main/courses/c/sections/" + path)), StandardCharsets.UTF_8)).getJSONArray("pageList");
        for (int i = 0; i < pages.length(); i++) {
            section.pages.add(Page.parse(pages.getJSONObject(i), section));
        }
        return section;
    }

    @Test
    public void readsTheSampleSectionsPagesAndItems() throws Exception {
        Section section = read("1/section.json");
        assertEquals(3, section.getPageCount());
        Page lesson = section.getPage(0);
        // Pages are typed by number: the lesson here is type 1 and the fill-in problem page below
        // is type 2.
        assertEquals(1, lesson.type);
        assertTrue(lesson.hasValidContent());
        CodeBlock code = (CodeBlock) lesson.items.get(1);
        assertEquals(CompilerLanguage.C, code.getLanguage());
        // extras holds the item's JSON extras as plain Java values, shown by the casts: a Boolean
        // for canRun and a List of Maps for codeItemList.
        assertEquals(Boolean.TRUE, code.extras.get("canRun"));
        Map<?, ?> file = (Map<?, ?>) ((List<?>) code.extras.get("codeItemList")).get(0);
        assertEquals("main.c", file.get("codeFileRelativePath"));

        FillBlankProblem problem = (FillBlankProblem) section.getPage(2).items.get(0);
        assertEquals(2, section.getPage(2).type);
        assertTrue(problem.isProblem());
        assertEquals(Arrays.asList("printf"), problem.getCorrectAnswer());
        // "print" fails against the correct "printf", so a prefix of the answer is not accepted.
        assertTrue(problem.checkAnswer(Arrays.asList("printf"), problem.getCorrectAnswer()));
        assertFalse(problem.checkAnswer(Arrays.asList("print"), problem.getCorrectAnswer()));
        assertEquals("http://127.0.0.1/main/courses/c/sections/1/analysis_1.md", problem.getAnalyzeTextUrl());

        ProgramProblem reference = (ProgramProblem) read("2/section.json").getPage(1).items.get(1);
        assertEquals(1, reference.getProblemId());
    }

    @Test
    public void aProblemPageNeedsAnItemWithAnAnswer() throws Exception {
        Section section = new Section(1, 0, "base");
        // Neither the blank item without extras.answer nor the plain text item gives this type 2
        // page an answer, so it is not valid.
        Page page = Page.parse(new JSONObject("{\"type\":2,\"itemList\":[{\"viewType\":7,\"content\":\"a ___\"},{\"viewType\":0,\"content\":\"text\"}]}"), section);
        assertFalse(page.hasValidContent());
        // Appending an answered item after parsing makes the same page valid, so validity is
        // worked out from items on each call, not fixed at parse time.
        page.items.add(BaseCourseMetadata.parse(new JSONObject("{\"viewType\":7,\"content\":\"a ___\",\"extras\":{\"answer\":[\"b\"]}}"), section));
        assertTrue(page.hasValidContent());
        // An empty itemList is invalid too, even for a type 1 page.
        assertFalse(Page.parse(new JSONObject("{\"type\":1,\"itemList\":[]}"), section).hasValidContent());
    }
}
