/* Stand-in for jni4net's Windows-only native bridge: hosts the CLR side in Mono. */
#include <dlfcn.h>
#include <jni.h>
#include <string.h>
#include <mono/jit/jit.h>
#include <mono/metadata/assembly.h>
#include <mono/metadata/mono-config.h>

static MonoDomain *domain;
static MonoImage *image;

static MonoString *clrString(JNIEnv *env, jstring s)
{
    if (!s)
        return NULL;
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    MonoString *r = mono_string_new_utf16(domain, chars, (*env)->GetStringLength(env, s));
    (*env)->ReleaseStringChars(env, s, chars);
    return r;
}

static jobject proxy(JNIEnv *env, const char *cls, MonoObject *o)
{
    jclass c = (*env)->FindClass(env, cls);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(Lnet/sf/jni4net/inj/INJEnv;J)V");
    return (*env)->NewObject(env, c, init, NULL, (jlong)mono_gchandle_new(o, 0));
}

static MonoObject *invoke(JNIEnv *env, MonoMethod *m, MonoObject *o, void **args)
{
    MonoObject *exc = NULL, *r = mono_runtime_invoke(m, o, args, &exc);
    if (exc) {
        MonoClass *k = mono_object_get_class(exc);
        char cls[256] = "system/Exception";
        if (!strcmp(mono_class_get_namespace(k), "beltebex"))
            strcat(strcpy(cls, "beltebex/"), mono_class_get_name(k));
        (*env)->Throw(env, proxy(env, cls, exc));
    }
    return r;
}

static jstring call(JNIEnv *env, jobject thiz, const char *name)
{
    mono_jit_thread_attach(domain);
    jmethodID handle = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "getClrHandle", "()J");
    MonoObject *o = mono_gchandle_get_target((uint32_t)(*env)->CallLongMethod(env, thiz, handle));
    MonoMethod *m = NULL;
    for (MonoClass *k = mono_object_get_class(o); !m; k = mono_class_get_parent(k))
        m = mono_class_get_method_from_name(k, name, 0);
    MonoString *s = (MonoString *)invoke(env, m, o, NULL);
    return s ? (*env)->NewString(env, mono_string_chars(s), mono_string_length(s)) : NULL;
}

static void construct(JNIEnv *env, jobject thiz, const char *cls, int argc, jstring a, jstring b, jstring c)
{
    mono_jit_thread_attach(domain);
    void *args[] = { clrString(env, a), clrString(env, b), clrString(env, c) };
    MonoClass *k = mono_class_from_name(image, "beltebex", cls);
    MonoObject *o = mono_object_new(domain, k);
    jmethodID init = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "initProxy", "(J)V");
    (*env)->CallVoidMethod(env, thiz, init, (jlong)mono_gchandle_new(o, 0));
    invoke(env, mono_class_get_method_from_name(k, ".ctor", argc), o, args);
}

jint Java_net_sf_jni4net_Bridge_initDotNet(JNIEnv *env, jclass c)
{
    /* Mono's native libraries look up its symbols globally. */
    dlopen("libmonosgen-2.0.so.1", RTLD_LAZY | RTLD_GLOBAL);
    mono_set_signal_chaining(1);
    mono_config_parse(NULL);
    domain = mono_jit_init("beltebex");
    return 0;
}

void Java_net_sf_jni4net_Bridge_LoadAndRegisterAssemblyFrom(JNIEnv *env, jclass c, jobject file)
{
    const char *classes[] = { "beltebex/EngineWrapper", "beltebex/ConversionException", "beltebex/EvaluationException" };
    mono_jit_thread_attach(domain);
    jmethodID getPath = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, file), "getPath", "()Ljava/lang/String;");
    jstring path = (*env)->CallObjectMethod(env, file, getPath);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    image = mono_assembly_get_image(mono_domain_assembly_open(domain, p));
    (*env)->ReleaseStringUTFChars(env, path, p);
    for (int i = 0; i < 3; i++) {
        MonoType *t = mono_class_get_type(mono_class_from_name(image, "beltebex", strchr(classes[i], '/') + 1));
        jobject type = proxy(env, "system/Type", (MonoObject *)mono_type_get_object(domain, t));
        jclass j = (*env)->FindClass(env, classes[i]);
        jmethodID init = (*env)->GetStaticMethodID(env, j, "InitJNI", "(Lnet/sf/jni4net/inj/INJEnv;Lsystem/Type;)V");
        (*env)->CallStaticVoidMethod(env, j, init, NULL, type);
    }
}

void Java_beltebex_EngineWrapper__1_1ctorEngineWrapper0(JNIEnv *env, jclass c, jobject thiz,
    jstring host, jstring script, jstring fn)
{
    construct(env, thiz, "EngineWrapper", 3, host, script, fn);
}

#define CONSTRUCTORS(cls) \
    void Java_beltebex_##cls##__1_1ctor##cls##0(JNIEnv *env, jclass c, jobject thiz) \
    { construct(env, thiz, #cls, 0, NULL, NULL, NULL); } \
    void Java_beltebex_##cls##__1_1ctor##cls##1(JNIEnv *env, jclass c, jobject thiz, jstring m) \
    { construct(env, thiz, #cls, 1, m, NULL, NULL); }
CONSTRUCTORS(ConversionException)
CONSTRUCTORS(EvaluationException)

#define CALL(native, method) \
    jstring Java_##native(JNIEnv *env, jobject thiz) { return call(env, thiz, method); }
CALL(beltebex_EngineWrapper_GetVersion, "GetVersion")
CALL(beltebex_EngineWrapper_Evaluate, "Evaluate")
CALL(system_Exception_getMessage, "get_Message")
CALL(system_Object_ToString, "ToString")
CALL(system_Exception_ToString, "ToString")
