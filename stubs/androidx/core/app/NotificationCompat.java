/* Stand-in for androidx.core's NotificationCompat (an AAR the build can't read): the code only creates it. */
package androidx.core.app;

public class NotificationCompat {
}
