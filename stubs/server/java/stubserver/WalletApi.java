/* Stand-in backend (see StubServer): wallet, statements, transfers, friends, payments, news and complaints. */
package stubserver;

class WalletApi {

    static void register(StubServer s) {
    }
}
