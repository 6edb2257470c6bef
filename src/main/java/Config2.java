/** Opaque switch of the page statistics; it stays off. */
class Config2 {
    static boolean alternate = false;
}
