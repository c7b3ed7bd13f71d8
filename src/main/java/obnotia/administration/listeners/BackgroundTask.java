/*
 * Loads a named dictionary into a SpellChecker on its own thread, setting checker.ready and
 * posting a status before the load, then clearing ready and posting another status afterwards. Any
 * Throwable from the normal load, Errors included, makes it retry through
 * loadDictionaryWithErrors.
 */
package obnotia.administration.listeners;

class BackgroundTask implements Runnable {
    private final SpellChecker checker;
    private final String dictionaryName;

    BackgroundTask(SpellChecker checker, String dictionaryName) {
        this.checker = checker;
        this.dictionaryName = dictionaryName;
    }

    public void run() {
        checker.ready = true;
        checker.editor.setStatus(xorDecode(""));

        boolean error = false;
        try {
            checker.loadDictionaryFromSource(dictionaryName);
        } catch (Throwable err) {
            error = true;
        }
        if (error) {
            checker.loadDictionaryWithErrors(dictionaryName);
        }

        checker.ready = false;
        checker.editor.setStatus(xorDecode(""));
    }

    // Decodes a string constant XOR-ed with a cycle of five keys.
    private static String xorDecode(String str) {
        if (str.isEmpty()) return str;
        short[] keys = new short[]{74, 68, 76, 59, 37};
        char[] result = str.toCharArray();
        int i = 0;

        // The isEmpty check above guarantees at least one character, so the do-while's
        // unconditional first pass stays in bounds.
        do {
            result[i] ^= keys[i % 5];
            i++;
        } while (i < result.length);

        return new String(result);
    }
}
