package unnamed;

/**
 * Key input. Raw key codes become game codes: 0 up, 1 down, 2 left, 3 right, 4 the centre key, 9
 * the left soft key, 10 the right soft key and 11 + digit for the number keys (so 13, 19, 15, 17
 * and 16 are 2, 8, 4, 6 and 5). A press is seen by the next frame and is used up by the first
 * isDown that consumes it; what a frame leaves unused is dropped.
 */
public class KeyInput {
    /**
     * Presses that no frame has taken yet.
     */
    static int pending;
    /**
     * Presses of the current frame.
     */
    static int keys;
    /**
     * Keys that are down now.
     */
    static int held;

    static int toCode(int raw) {
        switch (raw) {
            case -1:
                return 0;
            case -2:
                return 1;
            case -3:
                return 2;
            case -4:
                return 3;
            case -5:
                return 4;
            case -6:
            case 6:
                return 9;
            case -7:
            case 7:
                return 10;
            default:
                if (raw >= '0' && raw <= '9') {
                    return 11 + raw - '0';
                }
                return -1;
        }
    }

    public static void press(int raw) {
        int code = toCode(raw);
        if (code >= 0) {
            pending |= 1 << code;
            held |= 1 << code;
        }
    }

    /**
     * Starts a new frame of input: the presses that came in since the last call become the ones
     * isDown sees, and those of the frame before are dropped.
     */
    public static void update() {
        keys = pending;
        pending = 0;
    }

    /**
     * The key is released.
     */
    public static void release(int raw) {
        int code = toCode(raw);
        if (code >= 0) {
            held &= ~(1 << code);
        }
    }

    /**
     * Drops the presses of keys that are no longer down.
     */
    public static void refresh() {
        keys &= held;
        pending &= held;
    }

    public static boolean isDown(int code, boolean consume) {
        boolean down = (keys & (1 << code)) != 0;
        if (down && consume) {
            keys &= ~(1 << code);
        }
        return down;
    }

    public static boolean hasPress() {
        return keys != 0;
    }

    public static void resetKeys() {
        keys = 0;
        pending = 0;
    }
}
