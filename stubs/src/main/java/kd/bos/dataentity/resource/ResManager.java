package kd.bos.dataentity.resource;

/** Stand-in for the platform's resource manager: answers the given text (one language). */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
