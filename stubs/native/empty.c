/* Stand-in for the app's native libraries (libc++_shared.so, libpjsua2.so, libopenh264.so), which
 * exist only as Android builds. SipControl's static initializer loads them with System.loadLibrary;
 * the build compiles this empty file into host shared libraries of those names (pom.xml,
 * target/native, on java.library.path) so the loads succeed. The SIP stack itself is the Java
 * stand-in in stubs/java/org/pjsip/pjsua2. */
void messenger_native_stand_in(void) {
}
