/*
 * Stand-in for the app's servers (own code, not the maker's): one local server that the start
 * runner and the tests start before the app and stop after it. It listens on ports 80 and 443 of
 * -Dstandin.address (127.0.0.1 by default), where stubs/hosts points every host that the code
 * names. One class per area of ../shared/JOBS.md answers that area's calls.
 */
package standin;

public final class StandIn {

    private StandIn() {
    }

    /** Starts the servers (HTTP, HTTPS and the push broker); a second call does nothing. */
    public static synchronized void start() {
    }

    /** Stops what start() started. */
    public static synchronized void stop() {
    }
}
