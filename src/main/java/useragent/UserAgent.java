/*
 * Supplies the complete user-agent string through its one method.
 */
package useragent;

public interface UserAgent {
    String getUserAgent();
}
