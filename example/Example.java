/*
 * Starts the jni4net bridge and registers the beltebex assembly, then prints the engine's version
 * and its evaluation result, or the failure message if evaluation throws.
 */
import beltebex.EngineWrapper;
import beltebex.EvaluationException;
import java.io.File;
import net.sf.jni4net.Bridge;

public class Example {
    public static void main(String[] args) throws Exception {
        Bridge.init(new File("target/libjni4net.so").getAbsoluteFile());
        Bridge.LoadAndRegisterAssemblyFrom(new File("target/beltebex.dll"));
        // Needs three command-line arguments; fewer throws ArrayIndexOutOfBoundsException before
        // anything is printed.
        var engine = new EngineWrapper(args[0], args[1], args[2]);
        System.out.println(engine.GetVersion());
        try {
            System.out.println(engine.Evaluate());
        } catch (EvaluationException e) {
            System.out.println("failed: " + e.getMessage());
        }
    }
}
