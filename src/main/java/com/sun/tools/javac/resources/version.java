/*
 * Resource bundle that gives the keys full, jdk and release fixed version strings.
 */
package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {
    @Override
    public final Object[][] getContents() {
        return new Object[][]{new Object[]{"full", "10.0.2+13"}, new Object[]{"jdk", "10.0.2"}, new Object[]{"release", "10.0.2"}};
    }
}
