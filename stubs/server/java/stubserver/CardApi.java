/* Stand-in backend (see StubServer): profile, security, cards, registration, insurance and QR. */
package stubserver;

class CardApi {

    static void register(StubServer s) {
    }
}
