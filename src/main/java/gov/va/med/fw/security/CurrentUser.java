package gov.va.med.fw.security;

import java.security.Principal;

import com.sun.security.auth.UserPrincipal;

/**
 * The user the current thread works for (a batch job runs as "Job-" and its bean name).
 */
public class CurrentUser {

    /**
     * Per thread: a value set on one thread is not seen by others, and it stays until replaced.
     */
    private static final ThreadLocal<Principal> USER = new ThreadLocal<>();

    public static void set(String userName) {
        USER.set(new UserPrincipal(userName));
    }

    /**
     * Null on a thread where set was never called.
     */
    public static Principal get() {
        return USER.get();
    }
}
