/*
 * Tests EngineWrapper against a real bash through the jni4net bridge. One-time setup loads the
 * native library and assembly and writes a temporary script whose first argument picks the shell
 * function to run. The tests then check output, version, error mapping and exception messages.
 */
package beltebex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import net.sf.jni4net.Bridge;
import org.junit.*;

public class EngineWrapperTest {
    private static String script;

    @BeforeClass
    public static void start() throws Exception {
        Bridge.init(new File("target/libjni4net.so").getAbsoluteFile());
        Bridge.LoadAndRegisterAssemblyFrom(new File("target/beltebex.dll"));
        // The script defines hi, which prints hi, and bad, which writes oops to stderr and returns
        // 3; its last line calls the function named by $1.
        script = Files.writeString(Files.createTempFile("engine", ".sh"),
                "hi() { echo hi; }\nbad() { echo oops >&2; return 3; }\n\"$1\"\n").toString();
    }

    @Test
    public void evaluateRunsInitFunction() {
        EngineWrapper engine = new EngineWrapper("bash", script, "hi");
        assertEquals("hi", engine.Evaluate());
        assertTrue(engine.GetVersion().startsWith("GNU bash"));
    }

    @Test
    public void failingInitFunctionRaisesEvaluationException() {
        EngineWrapper engine = new EngineWrapper("bash", script, "bad");
        // Expects bad's nonzero exit to surface as EvaluationException whose message is its stderr
        // text, oops.
        assertEquals("oops", assertThrows(EvaluationException.class, engine::Evaluate).getMessage());
    }

    @Test
    public void exceptionsFromJavaCarryMessage() {
        assertEquals("x", new ConversionException("x").getMessage());
        assertEquals("y", new EvaluationException("y").getMessage());
    }

    @Test
    public void typeofReturnsClrType() {
        assertEquals("beltebex.EngineWrapper", EngineWrapper.typeof().toString());
    }
}
