package app.astro.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chart2.CalcSettings;

/**
 * The PDF report of the chart HoroscopeActivity computes on opening, written through
 * pdf.PdfWriter into the JyotishApp folder (no folder chosen).
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeReportTest {
    private Context context;

    @Before
    public void storeCheckFlags() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.putPrefInt(context, "A1B2C3D4", 1);
        PrefsStore.putPrefInt(context, "V1S2H3V4S5", 1);
    }

    private String writeReport(String fileName) throws Exception {
        HoroscopeActivity activity = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        for (int i = 0; i < 600 && !activity.isHoroscopeReady(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("chart computed", activity.isHoroscopeReady());
        CalcSettings settings = AstroHelpers.loadChartSettings(activity);
        HoroscopeReport report = new HoroscopeReport(activity.getChartData(),
                activity.getHoroscopeResult(), settings, activity, null, activity.getContentResolver());
        HoroscopeReport.generateInBackground(report,
                new String[]{fileName, "Lahiri", "A. Astrologer", "12345", "Main Road (North)", "0"});
        shadowOf(Looper.getMainLooper()).idle();
        File pdf = new File(Environment.getExternalStorageDirectory() + "/JyotishApp", fileName);
        assertTrue("PDF written", pdf.exists());
        return new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
    }

    @Test
    public void unsubscribedUserGetsTheShortReport() throws Exception {
        String pdf = writeReport("Short_Chart.pdf");
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
        assertTrue(pdf.contains("(Name: Short Chart) Tj"));
        assertTrue(pdf.contains("(Rashi \\(D-1\\)) Tj") || pdf.contains("Rashi \\(D-1\\)"));
        assertTrue(pdf.contains("UNLIMITED COMPLETE horoscope PDF report"));
        assertTrue(pdf.contains("/Count 4 "));
    }

    @Test
    public void subscriberGetsTheFullReportWithTheAstrologer() throws Exception {
        PrefsStore.putPrefInt(context, "dSubrStatus", 1);
        String pdf = writeReport("Full_Chart.pdf");
        assertTrue(pdf.contains("(Consultant Astrologer: A. Astrologer) Tj"));
        assertTrue(pdf.contains("Main Road \\(North\\)"));
        assertTrue(pdf.contains("Yogini Dasha:"));
        int pages = Integer.parseInt(pdf.replaceAll("(?s).*/Count (\\d+) .*", "$1"));
        assertTrue("pages: " + pages, pages > 20);
    }
}
