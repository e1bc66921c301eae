/*
 * Java proxy for a CLR engine object built from a host path, a script path and an init function
 * name. The constructor passes a null environment and zero handle up the chain, then makes a
 * native call that creates the CLR object and binds it to this proxy. GetVersion and Evaluate
 * forward to that object and return strings.
 */
package beltebex;

import net.sf.jni4net.attributes.ClrConstructor;
import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrType;
import net.sf.jni4net.inj.IClrProxy;
import net.sf.jni4net.inj.INJEnv;

import system.Type;

@ClrType
public class EngineWrapper extends system.Object
{
    
    private static Type staticType;
    
    protected EngineWrapper(INJEnv __env, long __handle) {
        super(__env, __handle);
    }
    
    @ClrConstructor("(LSystem/String;LSystem/String;LSystem/String;)V")
    public EngineWrapper(String hostPath, String scriptPath, String initFn) {
        super(null, 0);
        __ctorEngineWrapper0(this, hostPath, scriptPath, initFn);
    }
    
    // Native names are bound by the CLR bridge and must not change.
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    private static native void __ctorEngineWrapper0(IClrProxy thiz, String hostPath, String scriptPath, String initFn);
    
    @ClrMethod("()LSystem/String;")
    public native String GetVersion();
    
    @ClrMethod("()LSystem/String;")
    public native String Evaluate();
    
    public static Type typeof() {
        return staticType;
    }
    
    /**
     * Stores the type that typeof returns, so typeof gives null until this has run.
     */
    private static void InitJNI(INJEnv env, Type clrType) {
        staticType = clrType;
    }
}
