/*
 * Server stand-in (own code): the calls of one area. A subclass answers the
 * calls it knows in serve() and returns true; it returns false for any other, which the next area
 * is asked. Register a new area in StandIn.AREAS.
 */
package standin;

abstract class Area {

    /** Answers the call and returns true, or returns false when the call is not this area's. */
    abstract boolean serve(Call call) throws Exception;
}
