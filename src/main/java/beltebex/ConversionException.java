/*
 * Java proxy for a CLR exception type derived from SystemException. Each public constructor passes
 * a null environment and zero handle up the chain, then makes a native call that creates the CLR
 * object and binds it to this proxy; typeof returns the CLR type cached by InitJNI.
 */
package beltebex;

import net.sf.jni4net.attributes.ClrConstructor;
import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrType;
import net.sf.jni4net.inj.IClrProxy;
import net.sf.jni4net.inj.INJEnv;

import system.SystemException;
import system.Type;

@ClrType
public class ConversionException extends SystemException
{
    
    private static Type staticType;
    
    /**
     * Wraps a CLR object the bridge already holds, identified by its handle, instead of creating a
     * new one.
     */
    protected ConversionException(INJEnv __env, long __handle) {
        super(__env, __handle);
    }
    
    @ClrConstructor("(LSystem/String;)V")
    public ConversionException(String message) {
        super(null, 0);
        __ctorConversionException1(this, message);
    }
    
    @ClrConstructor("()V")
    public ConversionException() {
        super(null, 0);
        __ctorConversionException0(this);
    }
    
    // Native names are bound by the CLR bridge and must not change.
    @ClrMethod("()V")
    private static native void __ctorConversionException0(IClrProxy thiz);
    
    @ClrMethod("(Ljava/lang/String;)V")
    private static native void __ctorConversionException1(IClrProxy thiz, String message);
    
    public static Type typeof() {
        return staticType;
    }
    
    private static void InitJNI(INJEnv env, Type clrType) {
        staticType = clrType;
    }
}
