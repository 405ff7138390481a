/*
 * Tests AppIntrinsics.moveFile, which unpacks a case archive into a folder, and
 * tryCombineStaticResUrl, which resolves a resource name against a base URL. The first test
 * unpacks the sample problem archive under stubs/content and checks two of its files plus both URL
 * cases. The second builds a zip whose entry climbs out of the target folder and expects an
 * IOException with nothing written outside.
 */
package runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppIntrinsicsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksTheCasesOfASampleProblem() throws Exception {
        File dir = folder.newFolder("problems", "1");
        // Entries land as input_N and output_N files directly inside dir, as the two reads below
        // show.
        AppIntrinsics.moveFile(new File("stubs/content/main/problems/1/caseData.zip"), dir);
        assertEquals("1 2\n", new String(Files.readAllBytes(new File(dir, "input_1").toPath()), StandardCharsets.UTF_8));
        assertEquals("30\n", new String(Files.readAllBytes(new File(dir, "output_2").toPath()), StandardCharsets.UTF_8));
        assertEquals("http://h/main/problems/1/describe.md", AppIntrinsics.tryCombineStaticResUrl("http://h/main/problems/1", "describe.md"));
        // A name that is already an absolute URL comes back unchanged instead of being appended to
        // the base.
        assertEquals("http://other/t.c", AppIntrinsics.tryCombineStaticResUrl("http://h/main/problems/1", "http://other/t.c"));
    }

    @Test
    public void refusesAnEntryThatLeavesItsFolder() throws Exception {
        File zip = folder.newFile("bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The "../" prefix would put escape.txt in the temporary root, one level above the
            // cases folder, which is the file checked for afterwards.
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write(1);
        }
        File dir = folder.newFolder("cases");
        try {
            AppIntrinsics.moveFile(zip, dir);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(folder.getRoot(), "escape.txt").exists());
        }
    }
}
