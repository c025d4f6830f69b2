// Stand-in for the licence dialog library: a licence, by name and the address of its text.
package com.marcoscg.licenser;

public final class License {
    public static final Companion Companion = new Companion();

    final String name;
    final String url;

    License(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static final class Companion {
        private static final License APACHE2 = new License("Apache License 2.0", "https://www.apache.org/licenses/LICENSE-2.0");
        private static final License MIT = new License("MIT License", "https://opensource.org/licenses/MIT");
        private static final License ISC = new License("ISC License", "https://opensource.org/licenses/ISC");

        private Companion() {
        }

        public License getAPACHE2() {
            return APACHE2;
        }

        public License getMIT() {
            return MIT;
        }

        public License getISC() {
            return ISC;
        }
    }
}
