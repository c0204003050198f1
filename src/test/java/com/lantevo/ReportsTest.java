package com.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	// main menu, Demo, then its one company: the report menu
	static Activity demo() throws Exception {
		Activity comp = App.tap(App.launch(), R.id.demo);
		// Demo offers exactly one company.
		assertEquals("Demo Company\n", App.rows(comp, R.id.complist));
		return App.tap(comp, App.row(comp, R.id.complist, 0).findViewById(R.id.cmpnm));
	}

	@Test
	public void demoOpensItsReportMenu() throws Exception {
		Activity reports = demo();
		assertTrue(reports instanceof repopt);
		assertEquals("Demo Company", App.text(reports, R.id.ccnm));
		// The demo's upload date is old, so it is shown in red.
		assertEquals("(Last Updated: 31/08/13 at 2:30)", App.text(reports, R.id.lupd));
		assertEquals(Color.RED, ((TextView) reports.findViewById(R.id.lupd)).getCurrentTextColor());
	}

	@Test
	public void dayDetail() throws Exception {
		Activity report = App.tap(demo(), R.id.dd);
		assertEquals("Demo Company", App.text(report, R.id.tvxm1));
		assertEquals("1-Apr-13 to 31-Aug-13", App.text(report, R.id.tVfrm2));
		String rows = App.rows(report, R.id.listView1);
		// 20 lines are 10 pairs of a label and an amount.
		assertEquals(20, rows.split("\n").length);
		assertTrue(rows, rows.startsWith("Sales\n26750.00\nPurchase\n18200.00\n"));
		assertTrue(rows, rows.endsWith("Stock in Hand\n30500.00\nNet Profit\n8550.00\n"));
	}

	@Test
	public void salesRegister() throws Exception {
		Activity report = App.tap(demo(), R.id.sr);
		assertEquals("Demo Company", App.text(report, R.id.tvxm1));
		assertEquals("1-Aug-13 to 31-Aug-13", App.text(report, R.id.tVfrm2));
		// The total has one decimal, unlike the rows: 12500.00 + 8250.50 + 5999.50 = 26750.0.
		assertEquals("26750.0", App.text(report, R.id.tVTOTVAL));
		assertEquals("02-Aug-13\nSharma Traders\n12500.00\n14-Aug-13\nPatel Stores\n8250.50\n29-Aug-13\nCash Sales\n5999.50\n",
				App.rows(report, R.id.listView1));
	}

	// debits and credits are shown and summed as absolute values, to two decimals
	@Test
	public void outstanding() throws Exception {
		Activity report = App.tap(demo(), R.id.os);
		assertEquals("Demo Company", App.text(report, R.id.tvxm1));
		assertEquals("Sundry Debtors", App.text(report, R.id.tosfrm));
		assertEquals("Sharma Traders\n7500.00\nPatel Stores\n4250.25\nMehta Agencies\n1200.50\n", App.rows(report, R.id.listView1));
		// Debit total 7500.00 + 4250.25 = 11750.25; Mehta Agencies is the only credit.
		assertEquals("11750.25", App.text(report, R.id.tVdr));
		assertEquals("1200.50", App.text(report, R.id.tVcr));
	}

	@Test
	public void cashBank() throws Exception {
		Activity report = App.tap(demo(), R.id.cb);
		assertEquals("1-Apr-13 to 31-Aug-13", App.text(report, R.id.tVfrm2));
		assertEquals("Cash\n4300.00\nState Bank of India\n52100.75\nBank Overdraft\n15000.00\n", App.rows(report, R.id.listView1));
		// Debit total 4300.00 + 52100.75 = 56400.75; the overdraft of 15000.00 is the credit.
		assertEquals("56400.75", App.text(report, R.id.tVdr));
		assertEquals("15000.00", App.text(report, R.id.tVcr));
	}

	// a registered company's reports come from testing/<tsno>/<mobile>/<company in lower case>/, uploaded
	// today, so not marked red; amounts keep their cents; one that Tally has not uploaded leaves its screen
	// empty and says what failed
	@Test
	public void registeredCompany() throws Exception {
		File uploads = new File(App.server(), "testing/123456780/9800000001/sunrise");
		uploads.mkdirs();
		// The sales register is copied from the demo, so its figures match salesRegister.
		Files.copy(new File(App.server(), "testing/demo/TMRSR.xml").toPath(), new File(uploads, "TMRSR.xml").toPath());
		String debtor = "<BKTMRGROSRDATALINEF1>%s</BKTMRGROSRDATALINEF1><BKTMRGROSRDATALINEF2>%s</BKTMRGROSRDATALINEF2><BKTMRGROSRDATALINEF3/>";
		Files.write(new File(uploads, "TMRGROSR.xml").toPath(), ("<ENVELOPE><COMPANY>Sunrise Traders</COMPANY>"
				+ String.format(debtor, "Sharma Traders", "-1234567.89") + String.format(debtor, "Patel Stores", "-2345678.12")
				+ "</ENVELOPE>").getBytes());
		Activity menu = App.launch();
		App.mobile("9800000001");
		menu = App.register(menu, "123456780");
		Activity comp = App.tap(menu, R.id.md);
		// The company is listed by its folder name, not by the name inside its reports.
		assertEquals("sunrise\n", App.rows(comp, R.id.complist));
		Activity reports = App.tap(comp, App.row(comp, R.id.complist, 0).findViewById(R.id.cmpnm));
		assertEquals("sunrise", App.text(reports, R.id.ccnm));
		// The copied files are new, so the upload date is not shown in red.
		assertNotEquals(Color.RED, ((TextView) reports.findViewById(R.id.lupd)).getCurrentTextColor());
		Activity sales = App.tap(reports, R.id.sr);
		assertEquals("26750.0", App.text(sales, R.id.tVTOTVAL));
		assertEquals(9, App.rows(sales, R.id.listView1).split("\n").length);
		Activity owed = App.tap(reports, R.id.os);
		assertEquals("Sharma Traders\n1234567.89\nPatel Stores\n2345678.12\n", App.rows(owed, R.id.listView1));
		// 1234567.89 + 2345678.12 = 3580246.01, with the minus signs dropped.
		assertEquals("3580246.01", App.text(owed, R.id.tVdr));
		Activity cash = App.tap(reports, R.id.cb);
		assertEquals("", App.text(cash, R.id.tvxm1));
		assertEquals("", App.rows(cash, R.id.listView1));
		// No cash and bank file was uploaded, so the title and rows stay empty and the total reads
		// 00.00.
		assertEquals("00.00", App.text(cash, R.id.tVdr));
		new File(uploads, "TMRSR.xml").delete();
		Activity none = App.tap(reports, R.id.sr);
		assertEquals("", App.rows(none, R.id.listView1));
		// The file is gone by now, so the toast names the path that failed.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/sunrise/TMRSR.xml"));
	}
}
