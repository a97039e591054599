/*
 * Server stand-in (own code): the family cloud (area 10): the family list.
 */
package standin;

final class Family extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        return false;
    }
}
