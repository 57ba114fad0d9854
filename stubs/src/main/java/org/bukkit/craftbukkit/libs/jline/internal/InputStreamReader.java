// Stand-in for the Minecraft server's bundled reader: a java.io.InputStreamReader for a named charset.
package org.bukkit.craftbukkit.libs.jline.internal;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class InputStreamReader extends java.io.InputStreamReader {
    public InputStreamReader(InputStream in, String charsetName) throws UnsupportedEncodingException {
        super(in, charsetName);
    }
}
