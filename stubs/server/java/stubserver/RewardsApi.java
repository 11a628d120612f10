/* Stand-in backend (see StubServer): rewards, offers, merchants, vehicles and banners. */
package stubserver;

class RewardsApi {

    static void register(StubServer s) {
    }
}
