import java.util.UUID;

/** Makes the unique names of temporary files. */
class CredentialUtils {
    static String uniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
