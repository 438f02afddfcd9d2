/*
 * Runs a JavaDBUSController against the Handheld stub over a pair of pipes and checks each
 * operation by reading the stub's state back. connect builds a new stub with two seeded variables,
 * starts it and opens the controller on the opposite ends of the pipes. Each test calls connect
 * first, which also sets the handheld field that its assertions read.
 */
package com.ti.eps.calc.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.BatteryState;
import com.ti.eps.calc.dbus.DBUSController;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSProgressEvent;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.DeviceFileDescriptor;
import com.ti.eps.calc.dbus.DeviceInformation;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.dbus.TIFlash;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import link.Handheld;

import org.junit.Test;

public class JavaDBUSControllerTest {

  /**
   * Set by connect; the tests inspect it after driving the controller.
   */
  private Handheld handheld;

  /**
   * memorySize goes to the stub: 10000 lets the sample flash application fit, while 100 makes
   * sending it fail.
   */
  private DBUSController connect(int memorySize) throws IOException {
    // Each PipedOutputStream is read through a PipedInputStream on the other side: the stub reads
    // what the controller writes to toHandheld, and the controller reads what the stub writes to
    // toHost.
    PipedOutputStream toHandheld = new PipedOutputStream();
    PipedOutputStream toHost = new PipedOutputStream();
    handheld = new Handheld(new PipedInputStream(toHandheld), toHost, memorySize);
    // PRGM holds three bytes and is not archived; NOTES holds ten bytes and is archived. The
    // directory assertions below expect both, in this order.
    handheld.putVariable("PRGM", (byte) 0x05, new byte[] {1, 2, 3}, false);
    handheld.putVariable("NOTES", (byte) 0x15, new byte[10], true);
    handheld.start();
    return TiCalc.connect("link", new PipedInputStream(toHost), toHandheld);
  }

  /**
   * Looks up a data type by name for the JAVA device, since deleteVariable needs one.
   */
  private static DBUSDataType type(String name) {
    return TiCalc.findDataType(DBUSDeviceCode.JAVA, name);
  }

  @Test
  public void eachOperationReachesTheHandheld() throws IOException {
    DBUSController controller = connect(10000);
    assertTrue(controller instanceof JavaDBUSController);
    assertEquals(DBUSDeviceCode.JAVA, controller.getDeviceCode());
    assertEquals(BatteryState.BATTERY_OK, controller.requestDeviceConfiguration().getBatteryState());
    // Checked before sendBaseCode, so the later assertion shows that the send changed it.
    assertFalse(controller.requestDeviceConfiguration().isBaseCodePresent());

    DeviceInformation information = controller.requestDeviceInformation();
    assertEquals(0x0105, information.getBaseCodeRevision());
    // The revision must also match the first short of the raw data block.
    assertEquals(0x0105, information.getDataBlock().getShort(0));
    assertEquals("3", information.getHardwareRevision().toString());

    controller.setIOAddress(new byte[] {0x07, 0x02});
    assertArrayEquals(new byte[] {0x07, 0x02}, controller.requestIOAddress());

    DeviceFileDescriptor[] files = controller.getDirectory().getFileDescriptors();
    // files[1] is NOTES, so the test relies on the stub listing variables in the order connect
    // added them.
    assertEquals(2, files.length);
    assertEquals("NOTES", files[1].getName().toString());
    assertEquals(10, files[1].getSize());
    assertEquals(0x15, files[1].getType());
    assertTrue(files[1].isArchived());

    controller.executeProgram(new JavaTokenString("PRGM"));
    assertEquals(Arrays.asList("PRGM"), handheld.getExecutedPrograms());
    controller.sendKeys(new int[] {0x05, 0x8A});
    assertEquals(Arrays.asList(0x05, 0x8A), handheld.getKeys());
    // Deleting NOTES and then PRGM shrinks the directory one at a time, to 1 and then 0.
    controller.deleteVariable(type("Application Variable"), new JavaTokenString("NOTES"));
    assertEquals(1, controller.getDirectory().getFileDescriptors().length);
    controller.deleteVariable(type("Program"), new JavaTokenString("PRGM"));
    assertEquals(0, controller.getDirectory().getFileDescriptors().length);

    FlashFile os = new FlashFile(new File("stubs/link/sample.8xk"));
    // Uses the same sample file as the flash test; afterwards the stub holds 300 bytes of base
    // code and the configuration reports it present.
    controller.sendBaseCode(os);
    assertEquals(300, handheld.getBaseCode().length);
    assertTrue(controller.requestDeviceConfiguration().isBaseCodePresent());
  }

  @Test
  public void flashApplicationIsSentSectorBySectorWithProgress() throws IOException {
    DBUSController controller = connect(10000);
    final List<Float> progress = new ArrayList<Float>();
    controller.sendFlashApp(new FlashFile(new File("stubs/link/sample.8xk")), new DBUSProgressListener() {
      public void dbusProgressChanged(DBUSProgressEvent event) {
        progress.add(event.getValue());
      }
    });
    // Progress values are recorded in call order and must match exactly, including the repeated 1
    // at the end.
    assertEquals(Arrays.asList(0f, 0.5f, 1f, 1f), progress);
    Handheld.Variable app = handheld.getVariable("SAMPLE");
    assertEquals(0x24, app.type);
    assertEquals(300, app.data.length);
    assertEquals(14, app.data[2]);
  }

  @Test
  public void errorRepliesEndTheOperation() throws IOException {
    // A memory of 100 is too small for the sample application.
    DBUSController controller = connect(100);
    try {
      controller.deleteVariable(type("Program"), new JavaTokenString("NOPE"));
      fail("an unknown variable is refused");
    } catch (IOException e) {
      // The refusal arrives as an IOException whose message includes the stub's error code.
      assertTrue(e.getMessage().contains("error " + Handheld.NO_SUCH_VARIABLE));
    }
    try {
      controller.sendFlashApp(new FlashFile(new File("stubs/link/sample.8xk")));
      fail("a full memory is refused");
    } catch (TIFlash.MemoryFullException e) {
      // A refused send leaves no SAMPLE variable behind.
      assertEquals(null, handheld.getVariable("SAMPLE"));
    }
    // Both refused operations left the seeded variables in place, and the controller can still
    // list them afterwards.
    assertEquals(2, controller.getDirectory().getFileDescriptors().length);
  }
}
