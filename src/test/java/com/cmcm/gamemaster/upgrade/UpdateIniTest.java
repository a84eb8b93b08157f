package com.cmcm.gamemaster.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.StringReader;

public class UpdateIniTest {

    private static IniResolver ini(String text) {
        IniResolver ini = new IniResolver();
        assertTrue(ini.load(new StringReader(text)));
        return ini;
    }

    @Test
    public void iniReadsSectionsAndRefusesTextWithoutOne() {
        IniResolver ini = ini("; comment\n[version]\n dailyhot.apk = 1.2.0.0 \n# other\n[info]\npath=a=b.ini\n");
        assertEquals("1.2.0.0", ini.getValue("version", "dailyhot.apk"));
        assertEquals("a=b.ini", ini.getValue("info", "path"));
        assertNull(ini.getValue("info", "md5"));
        assertNull(ini.getValue("none", "path"));

        assertFalse(new IniResolver().load("<html>Not found</html>".getBytes()));
    }

    @Test
    public void switchIsTheFirstMatchingWildcardElseNoUpdate() {
        IniResolver ini = ini("[switch]\n1.0.?.*=5\n*=1\n");
        assertEquals(5, UpdateIni.parseUpdateSwitch(ini, "1.0.0.12"));
        assertEquals(1, UpdateIni.parseUpdateSwitch(ini, "1.1.0.12"));
        assertEquals(0, UpdateIni.parseUpdateSwitch(ini("[switch]\n2.*=1\n"), "1.0.0.0"));
        assertEquals(0, UpdateIni.parseUpdateSwitch(ini("[switch]\n*=on\n"), "1.0.0.0"));
    }

    @Test
    public void branchOfTheVersionGivesTheApkItem() {
        IniResolver info = ini("[global]\ndescription=Faster\n[dailyhot.apk]\n0.9.*=old\n*=new\n"
                + "[new]\npath2=http://update.example/new.apk\nsize=42\nmd5=abc\ncompressed=1\n[old]\npath2=http://update.example/old.apk\n");
        assertEquals("old", UpdateIni.matchWildcard(info, "dailyhot.apk", "0.9.1.0"));
        UpdateIni.Item item = new UpdateIni.Item();
        item.initFromIni(info, UpdateIni.matchWildcard(info, "dailyhot.apk", "1.0.0.0"));
        assertEquals("http://update.example/new.apk", item.path2);
        assertEquals(42, item.size);
        assertEquals("abc", item.md5);
        assertTrue(item.compressed);
        assertNull(item.md5Target);
    }
}
