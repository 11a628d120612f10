/* Stand-in backend (see StubServer): the Vouch365 SDK's deals service. */
package stubserver;

class DealsApi {

    static void register(StubServer s) {
    }
}
