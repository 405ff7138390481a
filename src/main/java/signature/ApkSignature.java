package signature;

/**
 * The APK signing block (APK Signature Scheme v2): the block that sits right before the zip
 * central directory and ends with its size and the magic "APK Sig Block 42".
 */
public final class ApkSignature {

    public static final String MAGIC = "APK Sig Block 42";

    private ApkSignature() {
    }

    /** The APK holds no signing block. */
    public static final class NotFoundException extends Exception {
        public NotFoundException(String message) {
            super(message);
        }
    }
}
