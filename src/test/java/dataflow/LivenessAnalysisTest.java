/*
 * Robolectric test that LivenessAnalysis finds the same local-variable assignments as dx's
 * LocalVariableExtractor. ssaOf loads this test class's own bytecode through the class loader. It
 * takes the named method through dx's front end, the rop conversion and the optimizer, then
 * converts it to SSA. Both analyses then run on the same SsaMethod, and the test compares the
 * assignment count, each block's start set and each instruction's assignment.
 */
package dataflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.dx.cf.code.ConcreteMethod;
import com.android.dx.cf.code.Ropper;
import com.android.dx.cf.direct.DirectClassFile;
import com.android.dx.cf.direct.StdAttributeFactory;
import com.android.dx.cf.iface.Method;
import com.android.dx.dex.DexOptions;
import com.android.dx.rop.code.AccessFlags;
import com.android.dx.rop.code.DexTranslationAdvice;
import com.android.dx.rop.code.RopMethod;
import com.android.dx.ssa.LocalVariableExtractor;
import com.android.dx.ssa.LocalVariableInfo;
import com.android.dx.ssa.Optimizer;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaConverter;
import com.android.dx.ssa.SsaInsn;
import com.android.dx.ssa.SsaMethod;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivenessAnalysisTest {

    /** The tiny method analysed: locals assigned in a loop and a branch. */
    public static int sum(int n) {
        int total = 0;
        for (int i = 0; i < n; i++) {
            // The conditional and the loop give total and i several definitions that merge at the
            // loop head. For n = 4 the sum is 0 - 1 + 2 - 3 = -2.
            total += i % 2 == 0 ? i : -i;
        }
        return total;
    }

    /**
     * The class file of this test, through dx's front end, in SSA form (the dx optimizer is run
     * once on it too, which sets the translation advice).
     */
    public static SsaMethod ssaOf(String name) throws Exception {
        // Turns the binary class name into a resource path, so dataflow.LivenessAnalysisTest
        // becomes dataflow/LivenessAnalysisTest.class.
        String path = LivenessAnalysisTest.class.getName().replace('.', '/') + ".class";
        byte[] bytes;
        try (InputStream in = LivenessAnalysisTest.class.getClassLoader().getResourceAsStream(path)) {
            bytes = in.readAllBytes();
        }
        DirectClassFile classFile = new DirectClassFile(bytes, path, false);
        // The attribute factory has to be set before getMethods, which parses the class file and
        // needs it to read Code and debug attributes.
        classFile.setAttributeFactory(StdAttributeFactory.THE_ONE);
        for (int i = 0; i < classFile.getMethods().size(); i++) {
            Method method = classFile.getMethods().get(i);
            if (method.getName().getString().equals(name)) {
                // The two true flags keep line numbers and local-variable tables, which the
                // local-variable analyses need.
                ConcreteMethod concrete = new ConcreteMethod(method, classFile, true, true);
                RopMethod rop = Ropper.convert(concrete, DexTranslationAdvice.THE_ONE, classFile.getMethods(), new DexOptions());
                boolean isStatic = (method.getAccessFlags() & AccessFlags.ACC_STATIC) != 0;
                // The count is in words, so sum(int) gives 1; a long or double parameter would add
                // 2.
                int paramWidth = concrete.getEffectiveDescriptor().getParameterTypes().getWordCount();
                Optimizer.optimize(rop, paramWidth, isStatic, true, DexTranslationAdvice.THE_ONE);
                return SsaConverter.convertToSsaMethod(rop, paramWidth, isStatic);
            }
        }
        // The requested name is used as the message when no method has it.
        throw new AssertionError(name);
    }

    @Test
    public void recordsTheSameLocalAssignmentsAsDx() throws Exception {
        SsaMethod method = ssaOf("sum");
        LocalVariableInfo ours = LivenessAnalysis.analyze(method);
        LocalVariableInfo dx = LocalVariableExtractor.extract(method);
        // Without this guard, a method with no recorded assignments would let both analyses agree
        // trivially.
        assertTrue(ours.getAssignmentCount() > 0);
        assertEquals(dx.getAssignmentCount(), ours.getAssignmentCount());
        for (SsaBasicBlock block : method.getBlocks()) {
            assertEquals(dx.getStarts(block), ours.getStarts(block));
            for (SsaInsn insn : block.getInsns()) {
                // Each instruction's recorded assignment must match dx's, including where both
                // have none.
                assertEquals(dx.getAssignment(insn), ours.getAssignment(insn));
            }
        }
    }
}
