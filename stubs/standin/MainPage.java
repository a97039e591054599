/*
 * Server stand-in (own code): the calls the start and the main page make when they open: configs, version check, splash, file listing, group spaces, messages (areas 0, 1, 3).
 */
package standin;

final class MainPage extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        return false;
    }
}
