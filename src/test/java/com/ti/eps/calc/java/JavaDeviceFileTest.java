package com.ti.eps.calc.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DeviceFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaDeviceFileTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void savedApplicationVariableParsesBack() throws IOException {
    DBUSDeviceHandler handler = TiCalc.getDeviceHandler(DBUSDeviceCode.JAVA);
    DBUSDataType appvar = TiCalc.findDataType(DBUSDeviceCode.JAVA, "Application Variable");
    DeviceFile file = handler.newDeviceFile(appvar);
    file.setName(TiCalc.newTokenString(DBUSDeviceCode.JAVA, appvar, "CLASSPTS"));
    file.setArchived(true);
    file.setDatablock(new byte[] {2, 0, 7, 9});
    File saved = folder.newFile("points.8xv");
    file.saveAs(saved);

    DeviceFile parsed = TiCalc.parseDeviceFile(saved);
    assertEquals("CLASSPTS", parsed.getObjectName());
    assertSame(appvar, parsed.getDataType());
    assertTrue(parsed.isArchived());
    assertArrayEquals(new byte[] {2, 0, 7, 9}, parsed.getDatablock());
  }

  @Test
  public void otherHeadersAreNotRecognised() throws IOException {
    byte[] other = "PK\u0003\u0004 not a variable file".getBytes(StandardCharsets.ISO_8859_1);
    assertNull(TiCalc.parseDeviceFile(new ByteArrayInputStream(other)));
  }
}
