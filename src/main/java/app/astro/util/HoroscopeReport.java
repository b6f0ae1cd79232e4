/*
 * Draws a multi-page horoscope report as PDF through a PdfWriter and saves it either under
 * external storage or as a new document in a chosen directory. startGeneration hands the instance
 * to a ChartLoadRunnable on a new thread; generateInBackground calls runGeneration and then posts
 * a ChartRefreshRunnable to the activity's UI thread; openViewerActivity passes the file name,
 * status, report code and Uri back to the activity. generateReport fixes the page order: each page
 * opens with drawPageHeader, which advances the shared pageNumber, and a draw method then fills it
 * using layout fields computed in the constructor. Several pages change values in the shared
 * CalcSettings before calling the chart builders, so drawing order and the restore steps matter.
 */
package app.astro.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

import app.chart2.AstroConstants;
import app.chart2.BirthData;
import app.chart2.CalcSettings;
import app.chart2.ChartBuilder;
import app.chart2.ChartConstants;
import app.chart2.ChartTables;
import app.chart2.Almanac;
import app.chart2.DegreeTimeSolver;
import app.chart2.GrahaState;
import app.chart2.PanchangaData;
import app.chart2.PlanetaryPeriods;
import app.chart2.ReadingGenerator;
import lanvomex.ArrayBundle;
import lanvomex.DayDetails;
import lanvomex.DayInfo;
import lanvomex.Panchanga;
import lanvomex.Lanvomex;
import lanvomex.RecordData;
import pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance produces one report. pageNumber, the name tables and the page size are changed
 * while a report is drawn, and savePdf replaces outputDir with the document it creates, so the
 * fields describe the last run rather than a fresh state.
 */
public class HoroscopeReport {

    /**
     * Holds the String form of generateReport's result. It stays "0" until a run finishes and
     * becomes "1" after a successful save. It returns to "0" when savePdf returns 0 or when any
     * exception reaches runGeneration. openViewerActivity hands this value to the activity.
     */
    private String status = "0";
    private BirthData birthDetails;
    /**
     * Precomputed chart data that most pages read without recomputing it. The KP section is the
     * exception: it builds its own entries from birthDetails with temporarily changed settings.
     */
    private Lanvomex horoscope;
    /**
     * Shared calculation settings. Several draw methods write to this object (time zone, day
     * option, amanta flag) before calling the builders, so the order in which pages are drawn
     * decides what later builders see.
     */
    private CalcSettings settings;
    /**
     * Raw weak reference to the activity. Every use casts it to HoroscopeActivity and checks for
     * null, isFinishing and isDestroyed before touching it.
     */
    private WeakReference activityRef;

    private int pageWidth;
    private int pageHeight;
    /**
     * Counts the headers drawn so far. It is 0 before the first page and is used both to decide
     * whether a new page is needed and to print the 1-based page number.
     */
    private int pageNumber;
    private String fileName = "";
    /**
     * Set to 0 at the start of a run, then to settings.getStartMillis() for the short report or
     * that value plus 1 for the full one, so the receiver can tell which kind was saved.
     */
    private long reportCode = 0;

    /**
     * Width and height of one chart box. generateReport may shrink them for a small page, but the
     * final position arrays below keep the values computed for the A4 size in the constructor.
     */
    private int columnWidth;
    private int rowHeight;

    /**
     * Uri of the created document. It is set only when saving through a DocumentFile directory and
     * stays null for the external storage path.
     */
    private Uri outputUri;

    /**
     * Bottom y of each of the six drawing slots, in PDF units where y grows upward: slots 0 and 1
     * at 451, 2 and 3 at 70, 4 and 5 at 40. Slots 0 to 3 form a two-by-two grid for a page of four
     * charts; slots 4 and 5 hold the pair of charts under a table.
     */
    private final int[] rowTops;
    /**
     * Left x of each slot. Even slots are at 30 and odd slots at 307, so two 267-wide boxes fit
     * side by side with a 10-point gap.
     */
    private final int[] columnLefts;
    /**
     * Title baseline for each slot, 10 points above the top of its box: rowTop + 300 + 10, giving
     * 761, 761, 380, 380, 350 and 350.
     */
    private final int[] headerTops;
    private DocumentFile outputDir;
    private ContentResolver resolver;
    private final int sectionGap;
    /**
     * The name tables start as the shared AstroConstants arrays. generateReport switches some of
     * them to the Alt arrays according to settings before any page is drawn, and every table and
     * chart then reads these fields.
     */
    private String[] rashiNames;
    private String[] planetNames;
    private String[] lordNames;
    private String[] nakshatraLordNames;
    private String[] nakshatraNames;
    private String[] rashiLordNames;
    /**
     * Labels for the nine rows of the Shodhana table. Index 7 is the Total row whose cells
     * drawShodhanaTable copies into the Ashtakavarga chart.
     */
    private String[] planetLabels;
    /**
     * Row labels for drawSignTable, where data row i is labelled with entry i - 1. The first
     * entry, "As" or "Lg" after generateReport's switch, is also the Lagna marker that
     * drawNorthIndianChart searches for.
     */
    private String[] planetAbbrevs;
    /**
     * cellWidth, the three column x values and the three row y values below place up to nine dasha
     * cells in a three-by-three grid. getHouseCoordinates is the only reader of these fields.
     */
    private final int cellWidth;
    private final int firstColumnX;
    private final int secondColumnX;
    private final int thirdColumnX;
    private final int smallCellWidth;
    private final int rightEdgeX;
    private final int secondRightEdgeX;
    private final int thirdRightEdgeX;

    /**
     * Computes every layout value from a fixed 595 by 842 page, then stores the chart data,
     * settings and output target. Nothing is drawn or saved until generation runs.
     */
    public HoroscopeReport(BirthData birthData, Lanvomex lanvomex, CalcSettings calcSettings, HoroscopeActivity activity, DocumentFile outputDir, ContentResolver cr) {
        // 595 by 842 points is the A4 page size in PDF units.
        int PAGE_WIDTH = 595;
        int PAGE_HEIGHT = 842;
        this.sectionGap = 9;
        this.pageWidth = PAGE_WIDTH;
        this.pageHeight = PAGE_HEIGHT;
        // 595 / 2 - 30 = 297 - 30 = 267: half the page less margin, so two boxes and their margins
        // fit across the page.
        this.columnWidth = (PAGE_WIDTH / 2) - 30;
        // 842 / 3 + 20 = 280 + 20 = 300: a box slightly taller than a third of the page.
        this.rowHeight = (PAGE_HEIGHT / 3) + 20;
        this.rowTops = new int[]{(PAGE_HEIGHT / 2) + 30, (PAGE_HEIGHT / 2) + 30, 70, 70, 40, 40};
        this.columnLefts = new int[]{30, (PAGE_WIDTH / 2) + 10, 30, (PAGE_WIDTH / 2) + 10, 30, (PAGE_WIDTH / 2) + 10};
        // One sum per slot, so index i of headerTops always pairs with index i of rowTops and
        // columnLefts.
        this.headerTops = new int[]{this.rowTops[0] + this.rowHeight + 10, this.rowTops[1] + this.rowHeight + 10,
                this.rowTops[2] + this.rowHeight + 10, this.rowTops[3] + this.rowHeight + 10, this.rowTops[4] + this.rowHeight + 10,this.rowTops[5] + this.rowHeight + 10};
        this.pageNumber = 0;
        // These assign the shared static arrays themselves, not copies.
        this.rashiNames = app.chart2.AstroConstants.rashiNames;
        this.planetNames = app.chart2.AstroConstants.planetNames;
        this.lordNames = app.chart2.AstroConstants.lordNames;
        this.nakshatraLordNames = app.chart2.AstroConstants.nakshatraLordNames;
        this.nakshatraNames = app.chart2.AstroConstants.nakshatraNames;
        this.rashiLordNames = app.chart2.AstroConstants.rashiLordNames;
        this.planetLabels = new String[]{"Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn", "Total", "Lagna"};
        this.planetAbbrevs = new String[]{"As", "Su", "Mo", "Ma", "Me", "Ju", "Ve", "Sa", "Tot"};
        // 30 - 20 + 534 / 3 = 10 + 178 = 188, so the dasha columns start at 30, 218 and 406.
        this.cellWidth = this.columnLefts[0] - 20 + ((this.columnWidth * 2) / 3);
        this.firstColumnX = this.columnLefts[0];
        this.secondColumnX = this.firstColumnX + this.cellWidth;
        this.thirdColumnX = this.firstColumnX + (this.cellWidth * 2);
        // 280 - 40 = 240 points between dasha rows.
        this.smallCellWidth = (PAGE_HEIGHT / 3) - 40;
        // 761 - 10 = 751 is used as a y value, the baseline of the top dasha row. The two rows
        // below it are at 511 and 271.
        this.rightEdgeX = this.headerTops[0] - 10;
        this.secondRightEdgeX = this.rightEdgeX - this.smallCellWidth;
        this.thirdRightEdgeX = this.rightEdgeX - (this.smallCellWidth * 2);
        this.birthDetails = birthData;
        this.horoscope = lanvomex;
        this.settings = calcSettings;
        this.outputDir = outputDir;
        this.resolver = cr;
        // Holding the activity weakly lets it be collected while a background report runs.
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Draws the first page: an upper pair of label-and-value tables and a lower pair, filled from
     * ChartBuilder.buildDetailsSections, dayDetails and birthData. Every row is drawn at a fixed
     * offset, 20 points apart, with a rule 8 points under its text. The indexed entries of each
     * section list must exist; otherwise an IndexOutOfBoundsException ends the run and
     * runGeneration records status "0".
     */
    private void drawDetailsPage(PdfWriter writer, BirthData birthData, DayDetails dayDetails, String ayanamsaLabel) {
        String name;
        PanchangaData[] inputEvents = this.horoscope.getInputEvents();
        // 782 is the title baseline, 60 points under the top edge.
        int pageTop = this.pageHeight - 60;
        // drawPageHeader calls setPageOffset with the page number on later pages; this page uses
        // 0.
        writer.setPageOffset(0);
        setFont(writer, true);
        setBlueFill(writer);
        writer.drawText(30, pageTop, 9, "Basic Details");
        writer.drawText(this.columnWidth + 40, pageTop, 9, "Avkahada Chakra");
        // Titles are coloured, so the fill is set back to black before boxes and lines. This reset
        // follows every coloured heading in the file.
        writer.writeRaw("0 0 0 rg\n");
        // Both upper boxes run from y 362 to 772: (842 - 70) - 300 - 110 = 362, with height 300 +
        // 110 = 410.
        writer.drawRect(30, ((this.pageHeight - 70) - this.rowHeight) - 110, this.columnWidth, this.rowHeight + 110);
        writer.drawRect(this.columnWidth + 40, ((this.pageHeight - 70) - this.rowHeight) - 110, this.columnWidth, this.rowHeight + 110);
        // Label and value divider of the left box at x 133. The end y is written out as 362 + 410,
        // the box top.
        writer.drawLine(this.columnWidth / 2, ((this.pageHeight - 70) - this.rowHeight) - 110, this.columnWidth / 2, (this.pageHeight - 70) - this.rowHeight - 110 + this.rowHeight + 110);
        writer.drawLine((this.columnWidth + 10) + (this.columnWidth / 2), ((this.pageHeight - 70) - this.rowHeight) - 110, (this.columnWidth + 10) + (this.columnWidth / 2), (this.pageHeight - 70) - this.rowHeight - 110 + this.rowHeight + 110);
        setBlueFill(writer);
        // The sign index of inputEvents[0] gives the Lagna name here and again in the right-hand
        // table.
        writer.drawText(30, this.rowHeight + 40, 9, "For " + this.rashiNames[inputEvents[0].getIndex()] + " Lagna");
        writer.drawText(this.columnWidth + 40, this.rowHeight + 40, 9, "Ghataka Chakra (Malefics)");
        writer.writeRaw("0 0 0 rg\n");
        // Lower boxes span y 140 to 330, just under their titles at 340.
        writer.drawRect(30, 140, this.columnWidth, 190);
        writer.drawRect(this.columnWidth + 40, 140, this.columnWidth, 190);
        writer.drawLine((this.columnWidth / 2) - 25, 140, (this.columnWidth / 2) - 25, 330);
        writer.drawLine((this.columnWidth - 10) + (this.columnWidth / 2), 140, (this.columnWidth - 10) + (this.columnWidth / 2), 330);
        // The five returned lists are taken in order 0 to 4 but named item, item3, item4, item2
        // and item5. item feeds mixed rows on both sides, item3 one left row, item4 most of the
        // right column, item5 the lower left box and item2 the lower right box.
        List buildDetailsSections = ChartBuilder.buildDetailsSections(inputEvents, dayDetails, this.settings, birthData, ayanamsaLabel);
        ArrayList item = (ArrayList) buildDetailsSections.get(0);
        ArrayList item3 = (ArrayList) buildDetailsSections.get(1);
        ArrayList item4 = (ArrayList) buildDetailsSections.get(2);
        ArrayList item2 = (ArrayList) buildDetailsSections.get(3);
        ArrayList item5 = (ArrayList) buildDetailsSections.get(4);
        setFont(writer, false);
        // x 143 is the value column of the left tables, 10 points right of the divider.
        int x = (this.columnWidth / 2) + 10;
        writer.drawText(40, this.pageHeight - 82, 9, "Date & Time of Birth");
        writer.drawText(x, this.pageHeight - 82, 9, birthData.getDateText());
        writer.drawLine(30, this.pageHeight - 90, this.columnWidth + 30, this.pageHeight - 90);
        writer.drawText(40, this.pageHeight - 102, 9, "Place of Birth");
        writer.drawText(x, this.pageHeight - 102, 9, birthData.getPlaceName());
        writer.drawLine(30, this.pageHeight - 110, this.columnWidth + 30, this.pageHeight - 110);
        writer.drawText(40, this.pageHeight - 122, 9, "Longitude | Latitude");
        // The "Longitude: " and "Latitude: " prefixes are removed so both coordinates fit on one
        // line.
        writer.drawText(x, this.pageHeight - 122, 9, birthData.getLongitudeString().replace("Longitude: ", "") + birthData.getLatitudeString().replace("Latitude: ", ""));
        writer.drawLine(30, this.pageHeight - 130, this.columnWidth + 30, this.pageHeight - 130);
        writer.drawText(40, this.pageHeight - 142, 9, "Time Zone");
        writer.drawText(x, this.pageHeight - 142, 9, "GMT " + birthData.getOffsetString());
        writer.drawLine(30, this.pageHeight - 150, this.columnWidth + 30, this.pageHeight - 150);
        writer.drawText(40, this.pageHeight - 162, 9, "KP Horary Number");
        // A horary number of 0 is shown as two dashes rather than as a number.
        if (birthData.getAyanamsa() == 0) {
            writer.drawText(x, this.pageHeight - 162, 9, "--");
        } else {
            writer.drawText(x, this.pageHeight - 162, 9, String.valueOf(birthData.getAyanamsa()));
        }
        writer.drawLine(30, this.pageHeight - 170, this.columnWidth + 30, this.pageHeight - 170);
        writer.drawText(40, this.pageHeight - 182, 9, "Ayanamsha Name");
        writer.drawText(x, this.pageHeight - 182, 9, ayanamsaLabel);
        writer.drawLine(30, this.pageHeight - 190, this.columnWidth + 30, this.pageHeight - 190);
        writer.drawText(40, this.pageHeight - 202, 9, "Ayanamsha Value");
        // The value printed under this label is dayDetails.getLatitude formatted by
        // Almanac.formatDegrees with options 1 and 0.
        writer.drawText(x, this.pageHeight - 202, 9, Almanac.formatDegrees(dayDetails.getLatitude(), 1, 0));
        writer.drawLine(30, this.pageHeight - 210, this.columnWidth + 30, this.pageHeight - 210);
        // Rows taken from the section lists carry their own label (getPrimary) and value
        // (getSecondary); only their positions are fixed here.
        ChartRecord planetInfoRow = (ChartRecord) item.get(7);
        writer.drawText(40, this.pageHeight - 222, 9, planetInfoRow.getPrimary());
        writer.drawText(x, this.pageHeight - 222, 9, planetInfoRow.getSecondary());
        writer.drawLine(30, this.pageHeight - 230, this.columnWidth + 30, this.pageHeight - 230);
        writer.drawText(40, this.pageHeight - 242, 9, "Vaara (Vedic Day)");
        writer.drawText(x, this.pageHeight - 242, 9, dayDetails.getSunRashi());
        writer.drawLine(30, this.pageHeight - 250, this.columnWidth + 30, this.pageHeight - 250);
        // Font tags are removed first, then the text is cut at the first '[' (char code 91) if one
        // is present: "Abc [x]" becomes "Abc ". The next two rows repeat the same trimming.
        String stripFontTags = stripFontTags(dayDetails.getMoonRashi());
        int indexOf = stripFontTags.indexOf(91);
        if (indexOf != -1) {
            stripFontTags = stripFontTags.substring(0, indexOf);
        }
        writer.drawText(40, this.pageHeight - 262, 9, "Tithi");
        writer.drawText(x, this.pageHeight - 262, 9, stripFontTags);
        writer.drawLine(30, this.pageHeight - 270, this.columnWidth + 30, this.pageHeight - 270);
        String stripFontTags2 = stripFontTags(dayDetails.getTithiName());
        int indexOf2 = stripFontTags2.indexOf(91);
        if (indexOf2 != -1) {
            stripFontTags2 = stripFontTags2.substring(0, indexOf2);
        }
        writer.drawText(40, this.pageHeight - 282, 9, "Yoga");
        writer.drawText(x, this.pageHeight - 282, 9, stripFontTags2);
        writer.drawLine(30, this.pageHeight - 290, this.columnWidth + 30, this.pageHeight - 290);
        String stripFontTags3 = stripFontTags(dayDetails.getKaranaName());
        int indexOf3 = stripFontTags3.indexOf(91);
        if (indexOf3 != -1) {
            stripFontTags3 = stripFontTags3.substring(0, indexOf3);
        }
        writer.drawText(40, this.pageHeight - 302, 9, "Karana");
        writer.drawText(x, this.pageHeight - 302, 9, stripFontTags3);
        writer.drawLine(30, this.pageHeight - 310, this.columnWidth + 30, this.pageHeight - 310);
        // This record is read through getItems, with element 0 as the label and element 1 as the
        // value.
        ChartRecord planetInfoRow2 = (ChartRecord) item3.get(4);
        writer.drawText(40, this.pageHeight - 322, 9, planetInfoRow2.getItems()[0]);
        writer.drawText(x, this.pageHeight - 322, 9, planetInfoRow2.getItems()[1]);
        writer.drawLine(30, this.pageHeight - 330, this.columnWidth + 30, this.pageHeight - 330);
        writer.drawText(40, this.pageHeight - 342, 9, "Sunrise");
        writer.drawText(x, this.pageHeight - 342, 9, dayDetails.getPradosh());
        writer.drawLine(30, this.pageHeight - 350, this.columnWidth + 30, this.pageHeight - 350);
        writer.drawText(40, this.pageHeight - 362, 9, "Sunset");
        writer.drawText(x, this.pageHeight - 362, 9, dayDetails.getDinaMana());
        writer.drawLine(30, this.pageHeight - 370, this.columnWidth + 30, this.pageHeight - 370);
        writer.drawText(40, this.pageHeight - 382, 9, "Vedic Sunrise");
        writer.drawText(x, this.pageHeight - 382, 9, dayDetails.getVaar());
        writer.drawLine(30, this.pageHeight - 390, this.columnWidth + 30, this.pageHeight - 390);
        writer.drawText(40, this.pageHeight - 402, 9, "Vedic Sunset");
        writer.drawText(x, this.pageHeight - 402, 9, dayDetails.getTithiText());
        writer.drawLine(30, this.pageHeight - 410, this.columnWidth + 30, this.pageHeight - 410);
        writer.drawText(40, this.pageHeight - 427, 9, "Samvatsara");
        // Two values share this row, 12 points apart, with the label placed between them at 427.
        // The row's rule falls at 439, lower than the usual 20-point step.
        writer.drawText(x, this.pageHeight - 422, 9, dayDetails.getMoonrise() + " (Shaka)");
        writer.drawText(x, this.pageHeight - 434, 9, dayDetails.getMoonset() + " (Vikram)");
        writer.drawLine(30, this.pageHeight - 439, this.columnWidth + 30, this.pageHeight - 439);
        // 267 + 10 + 133 + 10 = 420, the value column of the right-hand table.
        int x2 = this.columnWidth + 10 + (this.columnWidth / 2) + 10;
        writer.drawText(this.columnWidth + 50, this.pageHeight - 82, 9, "Lagna");
        writer.drawText(x2, this.pageHeight - 82, 9, this.rashiNames[inputEvents[0].getIndex()]);
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 90, (this.columnWidth * 2) + 40, this.pageHeight - 90);
        ChartRecord planetInfoRow3 = (ChartRecord) item.get(1);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 102, 9, planetInfoRow3.getPrimary());
        writer.drawText(x2, this.pageHeight - 102, 9, planetInfoRow3.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 110, (this.columnWidth * 2) + 40, this.pageHeight - 110);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 122, 9, "Janma Rashi");
        // inputEvents[2] gives the sign for Janma Rashi and, through getCount, the nakshatra index
        // used on the next row.
        writer.drawText(x2, this.pageHeight - 122, 9, this.rashiNames[inputEvents[2].getIndex()]);
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 130, (this.columnWidth * 2) + 40, this.pageHeight - 130);
        ChartRecord planetInfoRow4 = (ChartRecord) item.get(3);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 142, 9, planetInfoRow4.getPrimary());
        writer.drawText(x2, this.pageHeight - 142, 9, planetInfoRow4.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 150, (this.columnWidth * 2) + 40, this.pageHeight - 150);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 162, 9, "Janma Nakshatra");
        writer.drawText(x2, this.pageHeight - 162, 9, app.chart2.AstroConstants.nakshatraAbbrevs[inputEvents[2].getCount()]);
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 170, (this.columnWidth * 2) + 40, this.pageHeight - 170);
        ChartRecord planetInfoRow5 = (ChartRecord) item.get(5);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 182, 9, planetInfoRow5.getPrimary());
        writer.drawText(x2, this.pageHeight - 182, 9, planetInfoRow5.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 190, (this.columnWidth * 2) + 40, this.pageHeight - 190);
        ChartRecord planetInfoRow6 = (ChartRecord) item.get(6);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 202, 9, planetInfoRow6.getPrimary());
        writer.drawText(x2, this.pageHeight - 202, 9, planetInfoRow6.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 210, (this.columnWidth * 2) + 40, this.pageHeight - 210);
        ChartRecord planetInfoRow7 = (ChartRecord) item4.get(0);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 222, 9, planetInfoRow7.getPrimary());
        // The "<br> " marker is removed so a two-line value prints on one line. The next row and
        // the two size-8 rows further down do the same.
        writer.drawText(x2, this.pageHeight - 222, 9, planetInfoRow7.getSecondary().replace("<br> ", ""));
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 230, (this.columnWidth * 2) + 40, this.pageHeight - 230);
        ChartRecord planetInfoRow8 = (ChartRecord) item4.get(1);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 242, 9, planetInfoRow8.getPrimary());
        writer.drawText(x2, this.pageHeight - 242, 9, planetInfoRow8.getSecondary().replace("<br> ", ""));
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 250, (this.columnWidth * 2) + 40, this.pageHeight - 250);
        ChartRecord planetInfoRow9 = (ChartRecord) item4.get(2);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 262, 9, planetInfoRow9.getPrimary());
        writer.drawText(x2, this.pageHeight - 262, 9, planetInfoRow9.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 270, (this.columnWidth * 2) + 40, this.pageHeight - 270);
        ChartRecord planetInfoRow10 = (ChartRecord) item4.get(3);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 282, 9, planetInfoRow10.getPrimary());
        writer.drawText(x2, this.pageHeight - 282, 9, planetInfoRow10.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 290, (this.columnWidth * 2) + 40, this.pageHeight - 290);
        ChartRecord planetInfoRow11 = (ChartRecord) item4.get(4);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 302, 9, planetInfoRow11.getPrimary());
        writer.drawText(x2, this.pageHeight - 302, 9, planetInfoRow11.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 310, (this.columnWidth * 2) + 40, this.pageHeight - 310);
        ChartRecord planetInfoRow12 = (ChartRecord) item4.get(5);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 322, 9, planetInfoRow12.getPrimary());
        writer.drawText(x2, this.pageHeight - 322, 9, planetInfoRow12.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 330, (this.columnWidth * 2) + 40, this.pageHeight - 330);
        ChartRecord planetInfoRow13 = (ChartRecord) item4.get(6);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 342, 9, planetInfoRow13.getPrimary());
        writer.drawText(x2, this.pageHeight - 342, 9, planetInfoRow13.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 350, (this.columnWidth * 2) + 40, this.pageHeight - 350);
        ChartRecord planetInfoRow14 = (ChartRecord) item4.get(7);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 362, 9, planetInfoRow14.getPrimary());
        writer.drawText(x2, this.pageHeight - 362, 9, planetInfoRow14.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 370, (this.columnWidth * 2) + 40, this.pageHeight - 370);
        ChartRecord planetInfoRow15 = (ChartRecord) item4.get(8);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 382, 9, planetInfoRow15.getPrimary());
        // Size 8 instead of 9 here and on the next value, for longer texts.
        writer.drawText(x2, this.pageHeight - 382, 8, planetInfoRow15.getSecondary().replace("<br> ", ""));
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 390, (this.columnWidth * 2) + 40, this.pageHeight - 390);
        ChartRecord planetInfoRow16 = (ChartRecord) item4.get(9);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 402, 9, planetInfoRow16.getPrimary());
        writer.drawText(x2, this.pageHeight - 402, 8, planetInfoRow16.getSecondary().replace("<br> ", ""));
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 410, (this.columnWidth * 2) + 40, this.pageHeight - 410);
        ChartRecord planetInfoRow17 = (ChartRecord) item4.get(10);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 422, 9, planetInfoRow17.getPrimary());
        writer.drawText(x2, this.pageHeight - 422, 9, planetInfoRow17.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 430, (this.columnWidth * 2) + 40, this.pageHeight - 430);
        ChartRecord planetInfoRow18 = (ChartRecord) item4.get(11);
        writer.drawText(this.columnWidth + 50, this.pageHeight - 442, 9, planetInfoRow18.getPrimary());
        writer.drawText(x2, this.pageHeight - 442, 9, planetInfoRow18.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.pageHeight - 450, (this.columnWidth * 2) + 40, this.pageHeight - 450);
        // Like Samvatsara: two values 12 points apart, with the label placed between them.
        writer.drawText(this.columnWidth + 50, this.pageHeight - 467, 9, "Chandra Maasa");
        writer.drawText(x2, this.pageHeight - 462, 9, dayDetails.getSankranti() + " (Amanta)");
        writer.drawText(x2, this.pageHeight - 474, 9, dayDetails.getNakshatraEnd() + " (Purnimanta)");
        // 267 / 2 - 20 = 113: value column of the lower left box.
        int x3 = (this.columnWidth / 2) - 20;
        ChartRecord planetInfoRow19 = (ChartRecord) item5.get(1);
        // Lower rows start at 300 + 13 = 313 and step down 20 points to 173, staying inside the
        // 140 to 330 box.
        writer.drawText(40, this.rowHeight + 13, 9, "Benefics");
        writer.drawText(x3, this.rowHeight + 13, 9, planetInfoRow19.getItems()[1]);
        writer.drawLine(30, this.rowHeight + 5, this.columnWidth + 30, this.rowHeight + 5);
        ChartRecord planetInfoRow20 = (ChartRecord) item5.get(2);
        writer.drawText(40, this.rowHeight - 7, 9, "Malefics");
        writer.drawText(x3, this.rowHeight - 7, 9, planetInfoRow20.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 15, this.columnWidth + 30, this.rowHeight - 15);
        ChartRecord planetInfoRow21 = (ChartRecord) item5.get(3);
        writer.drawText(40, this.rowHeight - 27, 9, planetInfoRow21.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 27, 9, planetInfoRow21.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 35, this.columnWidth + 30, this.rowHeight - 35);
        ChartRecord planetInfoRow22 = (ChartRecord) item5.get(4);
        writer.drawText(40, this.rowHeight - 47, 9, planetInfoRow22.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 47, 9, planetInfoRow22.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 55, this.columnWidth + 30, this.rowHeight - 55);
        ChartRecord planetInfoRow23 = (ChartRecord) item5.get(5);
        writer.drawText(40, this.rowHeight - 67, 9, planetInfoRow23.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 67, 9, planetInfoRow23.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 75, this.columnWidth + 30, this.rowHeight - 75);
        ChartRecord planetInfoRow24 = (ChartRecord) item5.get(6);
        writer.drawText(40, this.rowHeight - 87, 9, planetInfoRow24.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 87, 8, planetInfoRow24.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 95, this.columnWidth + 30, this.rowHeight - 95);
        ChartRecord planetInfoRow25 = (ChartRecord) item5.get(7);
        writer.drawText(40, this.rowHeight - 107, 9, planetInfoRow25.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 107, 9, planetInfoRow25.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 115, this.columnWidth + 30, this.rowHeight - 115);
        ChartRecord planetInfoRow26 = (ChartRecord) item5.get(8);
        writer.drawText(40, this.rowHeight - 127, 9, planetInfoRow26.getItems()[0]);
        writer.drawText(x3, this.rowHeight - 127, 9, planetInfoRow26.getItems()[1]);
        writer.drawLine(30, this.rowHeight - 135, this.columnWidth + 30, this.rowHeight - 135);
        // 267 + 133 = 400: value column of the lower right box.
        int x4 = this.columnWidth + (this.columnWidth / 2);
        ChartRecord planetInfoRow27 = (ChartRecord) item2.get(1);
        writer.drawText(this.columnWidth + 50, this.rowHeight + 13, 9, planetInfoRow27.getPrimary());
        writer.drawText(x4, this.rowHeight + 13, 9, planetInfoRow27.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight + 5, (this.columnWidth * 2) + 40, this.rowHeight + 5);
        ChartRecord planetInfoRow28 = (ChartRecord) item2.get(2);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 7, 9, planetInfoRow28.getPrimary());
        writer.drawText(x4, this.rowHeight - 7, 9, planetInfoRow28.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 15, (this.columnWidth * 2) + 40, this.rowHeight - 15);
        ChartRecord planetInfoRow29 = (ChartRecord) item2.get(3);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 27, 9, planetInfoRow29.getPrimary());
        writer.drawText(x4, this.rowHeight - 27, 9, planetInfoRow29.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 35, (this.columnWidth * 2) + 40, this.rowHeight - 35);
        ChartRecord planetInfoRow30 = (ChartRecord) item2.get(4);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 47, 9, planetInfoRow30.getPrimary());
        writer.drawText(x4, this.rowHeight - 47, 9, planetInfoRow30.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 55, (this.columnWidth * 2) + 40, this.rowHeight - 55);
        ChartRecord planetInfoRow31 = (ChartRecord) item2.get(5);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 67, 9, planetInfoRow31.getPrimary());
        writer.drawText(x4, this.rowHeight - 67, 9, planetInfoRow31.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 75, (this.columnWidth * 2) + 40, this.rowHeight - 75);
        ChartRecord planetInfoRow32 = (ChartRecord) item2.get(6);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 87, 9, planetInfoRow32.getPrimary());
        writer.drawText(x4, this.rowHeight - 87, 9, planetInfoRow32.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 95, (this.columnWidth * 2) + 40, this.rowHeight - 95);
        ChartRecord planetInfoRow33 = (ChartRecord) item2.get(7);
        // Compacts a hyphenated value: the first piece is kept whole, each middle piece
        // contributes only the text from its first comma on, and the last piece is dropped.
        // "A-x,B-y,C-D" splits into A, x,B, y,C and D and becomes "A,B,C".
        String secondary = planetInfoRow33.getSecondary();
        try {
            // keep only the first part and the text after the comma of each middle part
            StringBuilder sb = new StringBuilder();
            String[] split = secondary.split("-");
            sb.append(split[0]);
            // With no hyphen, the split has one piece, the loop does not run, and the whole value
            // is kept.
            for (int i3 = 1; i3 < split.length - 1; i3++) {
                sb.append(split[i3].substring(split[i3].indexOf(44)));
            }
            name = sb.toString();
        } catch (Exception e) {
            name = planetInfoRow33.getSecondary();
        }
        writer.drawText(this.columnWidth + 50, this.rowHeight - 107, 9, planetInfoRow33.getPrimary());
        writer.drawText(x4, this.rowHeight - 107, 9, name);
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 115, (this.columnWidth * 2) + 40, this.rowHeight - 115);
        ChartRecord planetInfoRow34 = (ChartRecord) item2.get(8);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 127, 9, planetInfoRow34.getPrimary());
        writer.drawText(x4, this.rowHeight - 127, 9, planetInfoRow34.getSecondary());
        writer.drawLine(this.columnWidth + 40, this.rowHeight - 135, (this.columnWidth * 2) + 40, this.rowHeight - 135);
        ChartRecord planetInfoRow35 = (ChartRecord) item2.get(9);
        writer.drawText(this.columnWidth + 50, this.rowHeight - 147, 9, planetInfoRow35.getPrimary());
        writer.drawText(x4, this.rowHeight - 147, 9, planetInfoRow35.getSecondary());
    }

    /**
     * Draws the Bhava Bala table and, under it, the Vimsopaka table. varargs needs a header row
     * and 12 data rows of at least 8 cells, and vimsopakaRows a header and 7 rows of at least 5.
     * Column 4 of the first table is never read. When varargs is null, only the first title and
     * its empty box appear, because the Vimsopaka part is nested inside that check.
     */
    private void drawBhavaBalaPage(PdfWriter st1, String[][] varargs, String[][] vimsopakaRows, int houseSystem) {
        int y0 = this.pageHeight;
        // x positions for the eight cells of a row. Entry 4 repeats 340 because column 4 is never
        // drawn.
        int[] x_pos = {40, 100, 180, 240, 340, 340, 440, 500};
        setFont(st1, true);
        setBlueFill(st1);
        // houseSystem indexes houseSystemNames; generateReport passes settings.getHour().
        st1.drawText(this.columnLefts[0], y0 - 63, 9, "Bhava Bala Details: [ As per Bhava System - " + AstroConstants.houseSystemNames[houseSystem] + " ]");
        st1.writeRaw("0 0 0 rg\n");
        // Box from rowTops[1] - 90 = 361 up to 361 + 400 = 761.
        st1.drawRect(this.columnLefts[0], this.rowTops[1] - 90, this.columnWidth * 2, this.rowHeight + 100);
        st1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 25, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 25);
        if (varargs != null) {
            setTealFill(st1);
            int headerY = y0 - 103;
            // Each header is followed by a divider 8 points left of the next column's x. No
            // divider follows the last column.
            for (int i = 0; i < 8; i++) {
                if (i != 4) {
                    st1.drawText(x_pos[i], headerY, 9, varargs[0][i]);
                    if (i != 7) {
                        st1.drawLine(x_pos[i + 1] - 8, y0 - 81, x_pos[i + 1] - 8, this.rowTops[1] - 90);
                    }
                }
            }
            st1.writeRaw("0 0 0 rg\n");
            // y0 drops to 734 under the header, and each of the 12 rows then moves down 30, so the
            // last row sits at 374.
            y0 -= 108;
            setFont(st1, false);
            for (int j = 1; j < 13; j++) {
                y0 -= 30;
                for (int i = 0; i < 8; i++) {
                    if (i != 4) {
                        st1.drawText(x_pos[i] + 5, y0, 9, varargs[j][i]);
                    }
                }
            }
            // Data cells of the second table start 10 points right of the box edge; x_step = 534 /
            // 5 = 106 divides the full width into five columns.
            int x_off = this.columnLefts[0] + 10;
            int x_step = (this.columnWidth * 2) / 5;
            setFont(st1, true);
            setBlueFill(st1);
            // The title sits 50 points under the last Bhava Bala row: 324 on an A4 page.
            st1.drawText(this.columnLefts[0], y0 - 50, 9, "Vimsopaka Bala Details:");
            st1.writeRaw("0 0 0 rg\n");
            // Box from rowTops[4] + 20 = 60 up to 310.
            st1.drawRect(this.columnLefts[0], this.rowTops[4] + 20, this.columnWidth * 2, this.rowHeight - 50);
            st1.drawLine(this.columnLefts[0], this.rowTops[4] + this.rowHeight - 65, (this.columnWidth * 2) + 30, this.rowTops[4] + this.rowHeight - 65);
            if (vimsopakaRows != null) {
                setTealFill(st1);
                int vimsopakaHeaderY = y0 - 85;
                for (int i = 0; i < 5; i++) {
                    st1.drawText(x_off, vimsopakaHeaderY, 9, vimsopakaRows[0][i]);
                    if (i != 4) {
                        // x_off is advanced before the divider, so each line falls 8 points left
                        // of the next header.
                        x_off += x_step;
                        st1.drawLine(x_off - 8, this.rowTops[0] - 140, x_off - 8, this.rowTops[4] + 20);
                    }
                }
                st1.writeRaw("0 0 0 rg\n");
                // The first Vimsopaka row lands at 374 - 90 - 30 = 254 and the seventh at 74.
                y0 -= 90;
                setFont(st1, false);
                for (int j = 1; j < 8; j++) {
                    y0 -= 30;
                    // Data cells start 10 points further right than the headers.
                    x_off = this.columnLefts[0] + 20;
                    for (int i = 0; i < 5; i++) {
                        st1.drawText(x_off, y0, 9, vimsopakaRows[j][i]);
                        x_off += x_step;
                    }
                }
            }
        }
    }

    /**
     * Draws a 12-row table of house start and cusp from record, then the Rashi chart and the house
     * chart side by side in slots 4 and 5. record.getTypes and getLabels must each hold 12
     * strings; "<br>" in them is replaced by a space so each stays on one line.
     */
    private void drawBhavaDetailsPage(PdfWriter st, RecordData record, int houseSystem, int chartStyle) {
        String[] starts = record.getTypes();
        String[] cusps = record.getLabels();
        String[] keySlots = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        // The house system name is also used as the second chart's title.
        String title = "Bhava [" + app.chart2.AstroConstants.houseSystemNames[houseSystem] + "]";
        int pageTop = this.pageHeight;
        int leftCol = this.columnLefts[0];
        setFont(st, true);
        setBlueFill(st);
        st.drawText(this.columnLefts[0], pageTop - 60, 9, title + " details:");
        st.writeRaw("0 0 0 rg\n");
        // Box from 391 to 771 on an A4 page.
        st.drawRect(this.columnLefts[0], this.rowTops[0] - 60, this.columnWidth * 2, this.rowHeight + 80);
        st.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(st);
        int y0 = pageTop - 90;
        st.drawText(leftCol + 10, y0, 9, "Bhava");
        st.drawLine(leftCol + 54, this.rowTops[0] - 60, leftCol + 54, this.rowTops[0] + this.rowHeight + 20);
        st.drawText(leftCol + 130, y0, 9, "Bhava Start");
        st.drawLine(leftCol + 295, this.rowTops[0] - 60, leftCol + 295, this.rowTops[0] + this.rowHeight + 20);
        st.drawText(leftCol + 385, y0, 9, "Bhava Cusp");
        st.writeRaw("0 0 0 rg\n");
        int yText = pageTop - 89;
        setFont(st, false);
        int keyColumnX = this.columnLefts[0];
        // Rows are 29 points apart, from 724 down to 405, above the charts whose boxes end at 340.
        for (int idx = 0; idx < 12; idx++) {
            yText -= 29;
            st.drawText(keyColumnX + 20, yText, 9, keySlots[idx]);
            st.drawText(keyColumnX + 65, yText, 9, starts[idx].replace("<br>", " "));
            st.drawText(keyColumnX + 305, yText, 9, cusps[idx].replace("<br>", " "));
        }
        // The first chart uses the horoscope's input labels and the second the record's names;
        // drawChart picks the layout from chartStyle.
        drawChart(st, 4, "Rashi (D-1)", chartStyle, this.horoscope.getInputLabels());
        drawChart(st, 5, title, chartStyle, record.getNames());
    }

    /**
     * Draws one slot of a sign-by-planet table: 12 sign columns 19 points apart and one row per
     * planet, 30 points apart. Row 0 of varargs is skipped, data row i is labelled planetAbbrevs[i
     * - 1], and cells 1 to 12 are read. varargs can therefore hold at most ten rows, and each row
     * needs 13 entries.
     */
    private void drawSignTable(PdfWriter st1, int chartIndex, String title, String[][] varargs) {
        // Columns advance before drawing, so sign 1 is at left + 41 and sign 12 at left + 250.
        int x1 = this.columnLefts[chartIndex] + 22;
        int boxTop = this.rowTops[chartIndex] + this.rowHeight;
        int y1 = boxTop - 20;
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[chartIndex], this.headerTops[chartIndex], 9, title);
        st1.writeRaw("0 0 0 rg\n");
        setFont(st1, false);
        st1.drawRect(this.columnLefts[chartIndex], this.rowTops[chartIndex], this.columnWidth, this.rowHeight);
        // Divider after the 30-point label column.
        st1.drawLine(this.columnLefts[chartIndex] + 30, this.rowTops[chartIndex], this.columnLefts[chartIndex] + 30, this.rowTops[chartIndex] + this.rowHeight);
        setTealFill(st1);
        st1.drawText(this.columnLefts[chartIndex] + 3, boxTop - 15, 9, "Signs");
        st1.drawLine(this.columnLefts[chartIndex], (this.rowTops[chartIndex] + this.rowHeight) - 25, this.columnLefts[chartIndex] + this.columnWidth, (this.rowTops[chartIndex] + this.rowHeight) - 25);
        for (int i = 1; i < 13; i++) {
            x1 += 19;
            st1.drawText(x1, y1, 9, "" + i);
        }
        st1.writeRaw("0 0 0 rg\n");
        // Rule 25 points above the box bottom.
        st1.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + 25, this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + 25);
        for (int i = 1; i < varargs.length; i++) {
            int x2 = 22 + this.columnLefts[chartIndex];
            y1 -= 30;
            st1.drawText(this.columnLefts[chartIndex] + 5, y1, 9, this.planetAbbrevs[i - 1]);
            for (int j = 1; j < 13; j++) {
                x2 += 19;
                st1.drawText(x2, y1, 9, varargs[i][j]);
            }
        }
    }

    /**
     * Draws Chara dasha periods in a grid of cells, six per page. Each cell shows the span, the
     * duration in years and, for periods that subdivide, a list of sub-periods.
     */
    private void drawCharaDasha(PdfWriter writer, PanchangaData[] planets, String ayanamsaLabel) {
        int pageY = this.pageHeight - 60;
        setFont(writer, true);
        setBlueFill(writer);
        writer.drawText(this.columnLefts[0], pageY, 9, "Chara Dasha (KN Rao):");
        writer.writeRaw("0 0 0 rg\n");
        setFont(writer, false);
        writer.drawText(220, pageY, 9, " [ Dates indicate End date of Dasha / Bhukti ");
        // settings.getAyanamsa() is printed as the days-in-year value. The Vimshottari and Yogini
        // pages use the same header.
        writer.drawText(400, pageY, 9, " |  Days in Year applied: " + this.settings.getAyanamsa() + " ]");
        // The birth time zone is written into the shared settings before buildPeriods reads them,
        // and it stays there afterwards.
        this.settings.setTimeZone(this.birthDetails.getZone());
        // Mode 4 selects this dasha in buildPeriods; the Yogini page passes 3.
        DayInfo[] periods = PlanetaryPeriods.buildPeriods(planets, this.birthDetails.getMillis2(), 4, this.settings, null);
        if (periods != null) {
            int row = 0;
            int pageRowCount = 0;
            // endKarana is declared outside the loop, so an entry that is not subdivided shows the
            // end value left by the last subdivided entry.
            String endKarana = "";
            for (DayInfo dayInfo : periods) {
                setFont(writer, true);
                // Rows 0 to 2 are drawn 20 points below the grid row and rows 3 to 5 100 points
                // below it: 731 and 411 on an A4 page. The cell's y is overwritten so the later
                // text uses the shifted value.
                int[] cell = getHouseCoordinates(row);
                int cellY = cell[1] - 20;
                if (row > 2) {
                    cellY = cell[1] - 100;
                }
                cell[1] = cellY;
                setTealFill(writer);
                writer.drawText(cell[0] + 5, cellY, 9,
                        "" + dayInfo.getSunrise() + "     [ " + dayInfo.getDurations()[0] + " Year(s) ]");
                writer.writeRaw("0 0 0 rg\n");
                setFont(writer, false);
                writer.drawLine(cell[0], cellY - 10, cell[0] + 160, cellY - 10);
                writer.drawLine(cell[0], cellY - 30, cell[0] + 160, cellY - 30);
                // Only entries whose getTithi is 0 are broken into sub-periods. They are listed 50
                // points under the cell title and then every 20 points.
                if (dayInfo.getTithi() == 0) {
                    DayInfo[] subPeriods = PlanetaryPeriods.subdividePeriods(dayInfo, 1);
                    if (subPeriods != null) {
                        int subY = 50;
                        for (DayInfo sub : subPeriods) {
                            endKarana = sub.getKarana();
                            writer.drawText(cell[0] + 5, cellY - subY, 9, sub.getSunrise());
                            writer.drawText(cell[0] + 90, cellY - subY, 9, endKarana);
                            subY += 20;
                        }
                    }
                }
                // Drawn after the sub-period loop so it can show the last sub-period's end.
                writer.drawText(cell[0] + 5, cellY - 22, 9,
                        "" + dayInfo.getYoga() + "    To    " + endKarana);
                row++;
                pageRowCount++;
                // A new page starts after the 6th, 12th and 18th entries. From the 25th entry on,
                // pageRowCount no longer allows a break, and row keeps counting past 5.
                if (row == 6 && pageRowCount < 24) {
                    // The continuation title uses pageY, the same baseline as the first title.
                    drawPageHeader(writer, ayanamsaLabel);
                    setFont(writer, true);
                    setBlueFill(writer);
                    writer.drawText(this.columnLefts[0], pageY, 9, "Chara Dasha (Continued):");
                    writer.writeRaw("0 0 0 rg\n");
                    row = 0;
                }
            }
        }
    }

    /**
     * Draws the whole report and saves it, returning savePdf's 1 or 0. title holds, in order, the
     * file name, the ayanamsa label, the consultant's name, contact and address, and a notes flag.
     * The last four are read only when isChartSupported is false. Each page is opened by
     * drawPageHeader before its content, so this call order also sets the page numbering.
     */
    private int generateReport(String... title) throws IOException {
        // Reset first so that a failed run reports 0.
        this.reportCode = 0L;
        String pdfName = title[0];
        String ayanamsaName = title[1];
        String fileName = String.valueOf(pdfName);
        // Display name for every page header: underscores become spaces and the .pdf ending is
        // removed through a regular-expression replace.
        String replaceAll = pdfName.replaceAll("_", " ").replaceAll(".pdf", "");
        // Settings read through odd names: as their uses below show, getHour selects the house
        // system, getMonth the node option and getYear the chart style.
        int i = this.settings.getHour();
        int i2 = this.settings.getMonth();
        int i3 = this.settings.getYear();
        // festivals[0] feeds the Navamsa chart, and entries 1 to 18 feed the divisional-chart
        // pages.
        ArrayBundle[] festivals = this.horoscope.getFestivals();
        // A value of -1 from either getter shrinks the page to 198 by 168 and the box to 69 by 76.
        // The final position arrays keep their A4 values.
        if (this.settings.getLunarMonth() == -1) {
            this.pageWidth = 198;
            this.pageHeight = 168;
            this.columnWidth = (198 / 2) - 30;
            this.rowHeight = (168 / 3) + 20;
        }
        if (this.settings.getLanguageId() == -1) {
            this.pageWidth = 198;
            this.pageHeight = 168;
            this.columnWidth = (198 / 2) - 30;
            this.rowHeight = (168 / 3) + 20;
        }
        // getSecond() == 1 switches the sign names; getMonthLength() == 1 switches the planet,
        // lord and nakshatra tables and both label arrays.
        if (this.settings.getSecond() == 1) {
            this.rashiNames = AstroConstants.rashiNamesAlt;
        }
        if (this.settings.getMonthLength() == 1) {
            this.planetNames = AstroConstants.planetNamesAlt;
            this.lordNames = AstroConstants.lordNamesAlt;
            this.nakshatraLordNames = AstroConstants.nakshatraLordNamesAlt;
            this.nakshatraNames = AstroConstants.nakshatraNamesAlt;
            this.rashiLordNames = AstroConstants.rashiLordNamesAlt;
            this.planetLabels = new String[]{"Surya", "Chandra", "Mangala", "Budha", "Guru", "Shukra", "Shani", "Total", "Lagna"};
            this.planetAbbrevs = new String[]{"Lg", "Sy", "Ch", "Ma", "Bu", "Gu", "Sk", "Sa", "Tot"};
        }
        String[] chartTitles = AstroConstants.chartTitles;
        // The writer is created after the size decision, so it uses the final width and height.
        PdfWriter pdfWriter = new PdfWriter(this.pageWidth, this.pageHeight);
        // Numbering restarts, so the first drawPageHeader draws on the writer's initial page.
        this.pageNumber = 0;
        drawPageHeader(pdfWriter, replaceAll);
        drawDetailsPage(pdfWriter, this.birthDetails, this.horoscope.getDetails(), ayanamsaName);
        // Footer box from y 40 to 130, under the details tables.
        pdfWriter.drawRect(30, 40, (this.columnWidth * 2) + 10, 90);
        // When isChartSupported is true, the footer carries two fixed lines and the report stops
        // after the Vimshottari page. Otherwise the footer shows the consultant fields from title,
        // and the full report follows.
        if (AstroHelpers.isChartSupported(this.settings)) {
            pdfWriter.drawText(40, 100, 9, "Horoscope generated by Android App \"JyotishApp - Astrology Jyotish\". ( App ID = com.example.jyotisha )");
            pdfWriter.drawText(40, 70, 9, "For UNLIMITED COMPLETE horoscope PDF report, please opt for yearly or half-yearly subscription.");
        } else {
            pdfWriter.writeRaw("0 0.4 0.4 rg\n");
            pdfWriter.drawText(40, 110, 10, "Consultant Astrologer: " + title[2]);
            pdfWriter.drawText(40, 90, 10, "Contact Number: " + title[3]);
            pdfWriter.drawText(40, 70, 10, "Address: ");
            // Addresses longer than 102 characters go on two lines: the first 100 characters, then
            // the rest 20 points lower. A 150-character address prints as 100 and 50; lengths of
            // 101 and 102 stay on one line.
            if (title[4].length() <= 102) {
                pdfWriter.drawText(85, 70, 9, title[4]);
            } else {
                pdfWriter.drawText(85, 70, 9, title[4].substring(0, 100));
                pdfWriter.drawText(85, 50, 9, title[4].substring(100));
            }
            pdfWriter.writeRaw("0 0 0 rg\n");
        }
        drawPageHeader(pdfWriter, replaceAll);
        // Page 2: the positions table plus the Rashi and Navamsa charts in slots 4 and 5.
        drawPlanetaryPositionsPage(pdfWriter, this.horoscope, i2);
        drawChart(pdfWriter, 4, "Rashi (D-1)", i3, this.horoscope.getInputLabels());
        drawChart(pdfWriter, 5, "Navamsa (D-9)", i3, festivals[0].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        // Page 3: house details, built from a chart computed with house system index i.
        drawBhavaDetailsPage(pdfWriter, Almanac.buildDetailedChart(this.horoscope.getInputEvents(), i, this.settings), i, i3);
        drawPageHeader(pdfWriter, replaceAll);
        // Page 4: Vimshottari dasha.
        drawVimshottariPage(pdfWriter, this.horoscope.getDays());
        if (AstroHelpers.isChartSupported(this.settings)) {
            // The short report is marked with getStartMillis and the full one with getStartMillis
            // + 1.
            this.reportCode = this.settings.getStartMillis();
            return savePdf(fileName, pdfWriter.toBytes());
        }
        drawPageHeader(pdfWriter, replaceAll);
        // drawKpPlanetaryPositions adds four more pages of its own after this one.
        drawKpPlanetaryPositions(pdfWriter, this.horoscope, i3, replaceAll);
        drawPageHeader(pdfWriter, replaceAll);
        drawUpagrahaPage(pdfWriter, this.horoscope.getMonths());
        drawPageHeader(pdfWriter, replaceAll);
        drawBhavaArudhas(pdfWriter, this.horoscope.getInputEvents());
        drawPageHeader(pdfWriter, replaceAll);
        // Divisional charts 1 to 18, four per page in slots 0 to 3 and two on the last page;
        // chartTitles[k] always pairs with festivals[k].
        drawChart(pdfWriter, 0, chartTitles[1], i3, festivals[1].getNames());
        drawChart(pdfWriter, 1, chartTitles[2], i3, festivals[2].getNames());
        drawChart(pdfWriter, 2, chartTitles[3], i3, festivals[3].getNames());
        drawChart(pdfWriter, 3, chartTitles[4], i3, festivals[4].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        drawChart(pdfWriter, 0, chartTitles[5], i3, festivals[5].getNames());
        drawChart(pdfWriter, 1, chartTitles[6], i3, festivals[6].getNames());
        drawChart(pdfWriter, 2, chartTitles[7], i3, festivals[7].getNames());
        drawChart(pdfWriter, 3, chartTitles[8], i3, festivals[8].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        drawChart(pdfWriter, 0, chartTitles[9], i3, festivals[9].getNames());
        drawChart(pdfWriter, 1, chartTitles[10], i3, festivals[10].getNames());
        drawChart(pdfWriter, 2, chartTitles[11], i3, festivals[11].getNames());
        drawChart(pdfWriter, 3, chartTitles[12], i3, festivals[12].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        drawChart(pdfWriter, 0, chartTitles[13], i3, festivals[13].getNames());
        drawChart(pdfWriter, 1, chartTitles[14], i3, festivals[14].getNames());
        drawChart(pdfWriter, 2, chartTitles[15], i3, festivals[15].getNames());
        drawChart(pdfWriter, 3, chartTitles[16], i3, festivals[16].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        drawChart(pdfWriter, 0, chartTitles[17], i3, festivals[17].getNames());
        drawChart(pdfWriter, 1, chartTitles[18], i3, festivals[18].getNames());
        drawPageHeader(pdfWriter, replaceAll);
        drawShadbalaPage(pdfWriter, this.horoscope.getComments());
        drawPageHeader(pdfWriter, replaceAll);
        // getGreetings and getRemarks supply the Bhava Bala and Vimsopaka tables; i is again the
        // house system.
        drawBhavaBalaPage(pdfWriter, this.horoscope.getGreetings(), this.horoscope.getRemarks(), i);
        drawPageHeader(pdfWriter, replaceAll);
        // drawShodhanaTable starts two pages of its own and drawAspectsPage starts its own page,
        // so no header is drawn between them here.
        drawShodhanaTable(pdfWriter, this.horoscope, replaceAll, this.settings.getMinute(), i3);
        // This aspects page uses a chart built with settings.getKaranaIndex() as the house system,
        // and that index also names the system in its second title.
        drawAspectsPage(pdfWriter, replaceAll, this.horoscope.getInputEvents(), Almanac.buildDetailedChart(this.horoscope.getInputEvents(), this.settings.getKaranaIndex(), this.settings), false);
        drawPageHeader(pdfWriter, replaceAll);
        drawMrityuBhagaPage(pdfWriter, this.horoscope.getInputEvents());
        drawPageHeader(pdfWriter, replaceAll);
        drawPushkaraBhagaPage(pdfWriter, this.horoscope.getInputEvents());
        drawPageHeader(pdfWriter, replaceAll);
        drawSpecialLagnasPage(pdfWriter, this.horoscope.getInputEvents(), this.horoscope.getDetails(), this.birthDetails);
        drawPageHeader(pdfWriter, replaceAll);
        drawRelationshipsPage(pdfWriter, this.horoscope.getInputEvents());
        drawPageHeader(pdfWriter, replaceAll);
        // getDayStart and the birth time are the two time values passed to the Avastha table
        // builder.
        drawNavataraPage(pdfWriter, this.horoscope.getInputEvents(), this.horoscope.getDetails().getDayStart(), this.birthDetails.getMillis2());
        drawPageHeader(pdfWriter, replaceAll);
        drawYoginiDashaPage(pdfWriter, this.horoscope.getInputEvents(), replaceAll);
        drawPageHeader(pdfWriter, replaceAll);
        drawCharaDasha(pdfWriter, this.horoscope.getInputEvents(), replaceAll);
        drawPageHeader(pdfWriter, replaceAll);
        drawYogasPage(pdfWriter, replaceAll);
        drawPageHeader(pdfWriter, replaceAll);
        // title[5] equal to "1" makes the notes page read the saved notes file.
        drawNotesPage(pdfWriter, title[5]);
        this.reportCode = this.settings.getStartMillis() + 1L;
        return savePdf(fileName, pdfWriter.toBytes());
    }

    /**
     * Draws a notes box. When the flag is "1", it fills the box from a text file in the activity's
     * files directory, named after the birth record with spaces turned into underscores and ".txt"
     * appended. Any exception while reading or drawing is swallowed, leaving whatever was drawn so
     * far.
     */
    private void drawNotesPage(PdfWriter stBinary1, String notesFlag) {
        setFont(stBinary1, true);
        int y0 = this.pageHeight;
        int titleY = y0 - 60;
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], titleY, 9, "Notes from Astrologer:");
        stBinary1.writeRaw("0 0 0 rg\n");
        // Box from y 50 up to 772: the page height less 120, measured from its base.
        stBinary1.drawRect(this.columnLefts[0], 50, this.columnWidth * 2, this.pageHeight - 120);
        setFont(stBinary1, false);
        if (notesFlag.equals("1")) {
            try {
                String str = "";
                String notesName = this.birthDetails.getCachedText().replaceAll(" ", "_") + ".txt";
                // The file is read only while the activity is alive, because its files directory
                // comes from the activity.
                HoroscopeActivity activity = (HoroscopeActivity) this.activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    File file = new File(activity.getFilesDir(), notesName);
                    if (file.exists() && file.isFile()) {
                        StringBuilder sb = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
                        try {
                            // readLine drops line endings, so lines are joined with no separator,
                            // and paragraphs come only from the "<br/>" markers split below.
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                sb.append(readLine);
                            }
                        } finally {
                            bufferedReader.close();
                        }
                        if (sb.length() > 0) {
                            str = sb.toString();
                        }
                        if (str.length() > 0) {
                            String[] split = str.split("<br/>");
                            stBinary1.drawText(200, titleY, 9, "[ Supports only English language ]");
                            // Text starts at 752 and moves down 15 per line. No new page is
                            // started, so long notes run below the box.
                            y0 -= 90;
                            // each paragraph is cut into lines of 80 characters
                            for (String str2 : split) {
                                // The loop stops once a piece ends past character 2200, so pieces
                                // start at 0, 80, ..., 2160 and at most 2240 characters of one
                                // paragraph appear. A 100-character paragraph prints as 80 then
                                // 20.
                                int length = str2.length();
                                int i = 0;
                                while (true) {
                                    if (i + 80 < length) {
                                        stBinary1.drawText(40, y0, 10, str2.substring(i, i + 80));
                                        y0 -= 15;
                                        int i2 = i + 80;
                                        if (i2 > 2200) {
                                            break;
                                        }
                                        i = i2;
                                    } else {
                                        stBinary1.drawText(40, y0, 10, str2.substring(i));
                                        y0 -= 15;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Starts its own page and draws the KP house table from ChartBuilder.buildBhavaTable, a KP
     * house chart in slot 2 and a Ruling Planets box in slot 3. Table rows are 25 points apart and
     * need nine items each. Entries 1 to 5 of the ruling list are read by index, so it must hold
     * at least six.
     */
    private void drawKpBhavaPage(PdfWriter stBinary1, Lanvomex lanvomex, PanchangaData[] planets, RecordData record, int chartStyle, String posStr) {
        drawPageHeader(stBinary1, posStr);
        int y0 = this.pageHeight;
        int x0 = this.columnLefts[0];
        // x3 = 30 + 534 / 6 = 119, the start of the lords column.
        int x3 = x0 + ((this.columnWidth * 2) / 6);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y0 - 60, 9, "KP Details: Placidus Bhava details");
        stBinary1.writeRaw("0 0 0 rg\n");
        ArrayList item = ChartBuilder.buildBhavaTable(record, this.nakshatraLordNames, this.rashiNames, this.lordNames);
        ArrayList item2 = ChartBuilder.buildRulingPlanets(planets, lanvomex.getDetails(), this.planetNames, this.nakshatraLordNames);
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] - 30, this.columnWidth * 2, this.rowHeight + 50);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(stBinary1);
        int x02 = this.columnLefts[0] + 20;
        int t0 = y0 - 90;
        stBinary1.drawText(x02, t0, 9, "Bhava");
        stBinary1.drawLine(x3 - 20, this.rowTops[0] - 30, x3 - 20, this.rowTops[0] + this.rowHeight + 20);
        // The four lords share one column and are joined with three spaces in each row.
        stBinary1.drawText(x3, t0, 9, "RL   NL   SL   SSL");
        stBinary1.drawLine(x3 + 100, this.rowTops[0] - 30, x3 + 100, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x3 + 120, t0, 9, "Cusp");
        stBinary1.drawLine(x3 + 165, this.rowTops[0] - 30, x3 + 165, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x3 + 200, t0, 9, "Rashi");
        stBinary1.drawLine(x3 + 275, this.rowTops[0] - 30, x3 + 275, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x3 + 315, t0, 9, "Nakshatra");
        stBinary1.drawLine(x3 + 400, this.rowTops[0] - 30, x3 + 400, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x3 + 410, t0, 9, "Paada");
        stBinary1.writeRaw("0 0 0 rg\n");
        int currentY = y0 - 100;
        setFont(stBinary1, false);
        // Row 0 of the table is a header and is skipped; the first data row is at 717.
        for (int i = 1; i < item.size(); i++) {
            String[] items = ((ChartRecord) item.get(i)).getItems();
            int currentX = this.columnLefts[0];
            int x32 = currentX + ((this.columnWidth * 2) / 6);
            currentY -= 25;
            stBinary1.drawText(currentX + 30, currentY, 9, items[0]);
            stBinary1.drawText(x32, currentY, 9, items[1] + "   " + items[2] + "   " + items[3] + "   " + items[4]);
            stBinary1.drawText(x32 + 115, currentY, 9, items[5]);
            stBinary1.drawText(x32 + 175, currentY, 9, items[6]);
            stBinary1.drawText(x32 + 285, currentY, 9, items[7]);
            stBinary1.drawText(x32 + 418, currentY, 9, items[8]);
        }
        drawChart(stBinary1, 2, "KP Bhava Chart", chartStyle, record.getNames());
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        int t2 = this.columnLefts[3];
        stBinary1.drawText(t2, this.headerTops[3], 9, "Ruling Planets");
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[3], this.rowTops[3], this.columnWidth, this.rowHeight);
        // The value column starts at the middle of the box, 307 + 133 = 440, with the divider 10
        // points left of it.
        int x2 = this.columnLefts[3] + (this.columnWidth / 2);
        stBinary1.drawLine(x2 - 10, this.rowTops[3], x2 - 10, this.rowTops[3] + this.rowHeight);
        int t04l = this.columnLefts[3];
        int y = this.rowTops[3] + this.rowHeight;
        // Ruling rows are 50 points apart, from 340 down to 140.
        int y4l = y - 30;
        setFont(stBinary1, false);
        stBinary1.drawText(t04l + 10, y4l, 9, "Lagna Rashi Lord");
        stBinary1.drawText(x2, y4l, 9, ((ChartRecord) item2.get(1)).getSecondary());
        int t01 = y4l - 50;
        stBinary1.drawText(this.columnLefts[3] + 10, t01, 9, "Lagna Nakshatra Lord");
        stBinary1.drawText(x2, t01, 9, ((ChartRecord) item2.get(2)).getSecondary());
        int t02 = t01 - 50;
        stBinary1.drawText(this.columnLefts[3] + 10, t02, 9, "Moon Rashi Lord");
        stBinary1.drawText(x2, t02, 9, ((ChartRecord) item2.get(3)).getSecondary());
        int t03 = t02 - 50;
        stBinary1.drawText(this.columnLefts[3] + 10, t03, 9, "Moon Nakshatra Lord");
        stBinary1.drawText(x2, t03, 9, ((ChartRecord) item2.get(4)).getSecondary());
        int t04 = t03 - 50;
        stBinary1.drawText(this.columnLefts[3] + 10, t04, 9, "Vedic Day Lord");
        stBinary1.drawText(x2, t04, 9, ((ChartRecord) item2.get(5)).getSecondary());
    }

    /**
     * Starts its own page and draws two KP tables, planets against levels A to D and houses
     * against levels 1 to 4, then a fixed legend describing each level. Rows are 22 points apart.
     * The second table's text follows on from where the first ended, while its box stays at a
     * fixed y of 160.
     */
    private void drawKpSignificatorsPage(PdfWriter stBinary1, String pdfTitle, PanchangaData[] planets, RecordData record) {
        drawPageHeader(stBinary1, pdfTitle);
        int y0 = this.pageHeight;
        int x = this.columnLefts[0];
        int col2 = x + 107;
        ArrayList itemTable = ChartBuilder.buildLevelTable(planets, record, this.planetNames, this.lordNames);
        ArrayList items = ChartBuilder.buildHouseLevels(record, this.lordNames);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y0 - 60, 9, "KP Planet Significators");
        stBinary1.writeRaw("0 0 0 rg\n");
        // Box from rowTops[0] + 35 = 486 up to 771.
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] + 35, this.columnWidth * 2, this.rowHeight - 15);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight);
        setTealFill(stBinary1);
        int x2 = this.columnLefts[0] + 30;
        int y2 = y0 - 85;
        stBinary1.drawText(x2, y2, 9, "Planet");
        stBinary1.drawLine(col2, this.rowTops[0] + 35, col2, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x + 137, y2, 9, "Level-A");
        stBinary1.drawLine(x + 214, this.rowTops[0] + 35, x + 214, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x + 244, y2, 9, "Level-B");
        stBinary1.drawLine(x + 321, this.rowTops[0] + 35, x + 321, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x + 351, y2, 9, "Level-C");
        stBinary1.drawLine(x + 428, this.rowTops[0] + 35, x + 428, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x + 458, y2, 9, "Level-D");
        stBinary1.writeRaw("0 0 0 rg\n");
        // Rows of the first table start 22 below 757, at 735.
        int y22 = y0 - 85;
        setFont(stBinary1, false);
        for (int i = 1; i < itemTable.size(); i++) {
            String[] items2 = ((ChartRecord) itemTable.get(i)).getItems();
            int x3 = this.columnLefts[0];
            y22 -= 22;
            stBinary1.drawText(x3 + 10, y22, 9, items2[0]);
            stBinary1.drawText(x3 + 147, y22, 9, items2[1]);
            stBinary1.drawText(x3 + 254, y22, 9, items2[2]);
            stBinary1.drawText(x3 + 334, y22, 9, items2[3]);
            stBinary1.drawText(x3 + 441, y22, 9, items2[4]);
        }
        setFont(stBinary1, true);
        int x4 = this.columnLefts[0];
        col2 = x4 + 107;
        setBlueFill(stBinary1);
        // The second title sits 35 points under the last planet row.
        stBinary1.drawText(this.columnLefts[0], y22 - 35, 9, "KP House Significators");
        stBinary1.writeRaw("0 0 0 rg\n");
        // Fixed box from 160 to 450, whatever the number of planet rows above it.
        stBinary1.drawRect(this.columnLefts[0], 160, this.columnWidth * 2, this.rowHeight - 10);
        stBinary1.drawLine(this.columnLefts[0], this.rowHeight + 130, (this.columnWidth * 2) + 30, this.rowHeight + 130);
        setTealFill(stBinary1);
        int y3d = y22 - 55;
        stBinary1.drawText(this.columnLefts[0] + 30, y3d, 9, "House");
        stBinary1.drawLine(col2, 160, col2, this.rowHeight + 150);
        stBinary1.drawText(x4 + 137, y3d, 9, "Level-1");
        stBinary1.drawLine(x4 + 214, 160, x4 + 214, this.rowHeight + 150);
        stBinary1.drawText(x4 + 244, y3d, 9, "Level-2");
        stBinary1.drawLine(x4 + 321, 160, x4 + 321, this.rowHeight + 150);
        stBinary1.drawText(x4 + 351, y3d, 9, "Level-3");
        stBinary1.drawLine(x4 + 428, 160, x4 + 428, this.rowHeight + 150);
        stBinary1.drawText(x4 + 458, y3d, 9, "Level-4");
        stBinary1.writeRaw("0 0 0 rg\n");
        // y24 starts 60 below the last planet row, then steps 22 per house.
        int y24 = y22 - 60;
        setFont(stBinary1, false);
        for (int i2 = 1; i2 < items.size(); i2++) {
            String[] items3 = ((ChartRecord) items.get(i2)).getItems();
            int x5 = this.columnLefts[0];
            y24 -= 22;
            stBinary1.drawText(x5 + 40, y24, 9, items3[0]);
            stBinary1.drawText(x5 + 120, y24, 9, items3[1]);
            stBinary1.drawText(x5 + 224, y24, 9, items3[2]);
            stBinary1.drawText(x5 + 330, y24, 9, items3[3]);
            stBinary1.drawText(x5 + 470, y24, 9, items3[4]);
        }
        // Legend box from 60 to 150, split at x 295 into the planet notes and the house notes.
        stBinary1.drawRect(30, 60, this.columnWidth * 2, 90);
        stBinary1.drawLine(295, 60, 295, 150);
        stBinary1.drawText(40, 135, 9, "Level-A: House occupied by Nakshatra lord of planet.");
        stBinary1.drawText(40, 115, 9, "Level-B: House occupied by planet.");
        stBinary1.drawText(40, 95, 9, "Level-C: Houses owned by Nakshatra lord of planet.");
        stBinary1.drawText(40, 75, 9, "Level-D: Houses owned by planet.");
        stBinary1.drawText(305, 135, 9, "Level-1: Planets in Nakshatra of house occupants.");
        stBinary1.drawText(305, 115, 9, "Level-2: Planets in house.");
        stBinary1.drawText(305, 95, 9, "Level-3: Planets in Nakshatra of house owner.");
        stBinary1.drawText(305, 75, 9, "Level-4: Owner of house.");
    }

    /**
     * Draws a Mrityu Bhaga table for the D-1 chart and a box naming the two options used. If
     * ChartBuilder.buildDegreeTable throws, the method returns after the header row, leaving the
     * table empty and the options box undrawn.
     */
    private void drawMrityuBhagaPage(PdfWriter st1, PanchangaData[] varargs) {
        int y0 = this.pageHeight;
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[0], y0 - 60, 9, "Mrityu Bhaga (MB) details for Rashi Chart (D-1)");
        st1.writeRaw("0 0 0 rg\n");
        // Box from 381 to 771 on an A4 page.
        st1.drawRect(this.columnLefts[0], this.rowTops[0] - 70, this.columnWidth * 2, this.rowHeight + 90);
        st1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(st1);
        int y = y0 - 90;
        st1.drawText(this.columnLefts[0] + 20, y, 9, "Planet");
        st1.drawLine(100, this.rowTops[0] - 70, 100, this.rowTops[0] + this.rowHeight + 20);
        st1.drawText(120, y, 9, "MB");
        st1.drawLine(155, this.rowTops[0] - 70, 155, this.rowTops[0] + this.rowHeight + 20);
        st1.drawText(185, y, 9, "From MB");
        st1.drawLine(255, this.rowTops[0] - 70, 255, this.rowTops[0] + this.rowHeight + 20);
        st1.drawText(275, y, 9, "From MB Center");
        st1.drawLine(365, this.rowTops[0] - 70, 365, this.rowTops[0] + this.rowHeight + 20);
        st1.drawText(375, y, 9, "Planet Degree");
        st1.drawLine(445, this.rowTops[0] - 70, 445, this.rowTops[0] + this.rowHeight + 20);
        st1.drawText(485, y, 9, "Rashi");
        st1.writeRaw("0 0 0 rg\n");
        ArrayList itemTable;
        try {
            itemTable = ChartBuilder.buildDegreeTable(varargs, this.settings, this.planetNames,
                    AstroConstants.upagrahaNames, this.rashiNames);
        } catch (Exception ex) {
            return;
        }
        // Rows start at 750 - 32 = 718 and step 32; each record needs six items.
        int y22 = y0 - 92;
        setFont(st1, false);
        for (int idx = 1; idx < itemTable.size(); idx++) {
            String[] items = ((ChartRecord) itemTable.get(idx)).getItems();
            int x2 = this.columnLefts[0];
            y22 -= 32;
            st1.drawText(x2 + 5, y22, 9, items[0]);
            st1.drawText(115, y22, 9, items[1]);
            st1.drawText(185, y22, 9, items[2]);
            st1.drawText(285, y22, 9, items[3]);
            st1.drawText(380, y22, 9, items[4]);
            st1.drawText(460, y22, 9, items[5]);
        }
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 170, 9, "Mrityu Bhaga options applied in calculation:");
        st1.writeRaw("0 0 0 rg\n");
        st1.drawRect(this.columnLefts[0], this.rowTops[0] - 250, this.columnWidth * 2, 100);
        st1.drawLine(this.columnLefts[0], this.rowTops[0] - 180, (this.columnWidth * 2) + 30, this.rowTops[0] - 180);
        setFont(st1, false);
        // settings.getDayDuration and getNightDuration index the two option name tables.
        st1.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 205, 9, "1. Mrityu Bhaga " + ChartConstants.strengthMethodNames[this.settings.getDayDuration()]);
        st1.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 230, 9, "2. Mrityu Bhaga Center = " + ChartConstants.mbDegreeNames[this.settings.getNightDuration()]);
    }

    /**
     * Starts its own page and draws, per planet, three columns, each made of two items joined with
     * " - ". If buildNakshatraTable throws, it returns after the box and titles.
     */
    private void drawNakshatraNadiPage(PdfWriter st1, String title, PanchangaData[] planets, RecordData nadiData) {
        drawPageHeader(st1, title);
        int y0 = this.pageHeight;
        int x = this.columnLefts[0];
        int col2 = x + 178;
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[0], y0 - 60, 9, "KP Details: Nakshatra Nadi Signification");
        st1.writeRaw("0 0 0 rg\n");
        st1.drawRect(this.columnLefts[0], this.rowTops[0] + 10, this.columnWidth * 2, this.rowHeight + 5);
        st1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 15, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 15);
        ArrayList table;
        try {
            table = ChartTables.buildNakshatraTable(planets, nadiData, this.planetNames, this.nakshatraLordNames);
        } catch (Exception ex) {
            return;
        }
        setTealFill(st1);
        int x2 = this.columnLefts[0] + 70;
        int y2 = y0 - 95;
        st1.drawText(x2, y2, 9, "Planet");
        st1.drawLine(col2, this.rowTops[0] + 10, col2, this.rowTops[0] + this.rowHeight + 15);
        st1.drawText(x + 228, y2, 9, "Nakshatra Lord");
        st1.drawLine(x + 356, this.rowTops[0] + 10, x + 356, this.rowTops[0] + this.rowHeight + 15);
        st1.drawText(x + 416, y2, 9, "Sub Lord");
        st1.writeRaw("0 0 0 rg\n");
        int y22 = y0 - 95;
        setFont(st1, false);
        // lastRow marks the final record, so no separator is drawn under it.
        int lastRow = table.size() - 1;
        for (int rowIdx = 1; rowIdx < table.size(); rowIdx++) {
            String[] items = ((ChartRecord) table.get(rowIdx)).getItems();
            int x3 = this.columnLefts[0];
            // Each row's text sits 30 below the previous one, a separator lies 10 points under the
            // text, and y22 then takes the text baseline. With y22 at 747, the first row prints at
            // 717, its line at 707 and the next row at 687.
            int y22b = y22 - 30;
            st1.drawText(x3 + 15, y22b, 9, items[0] + " - " + items[1]);
            st1.drawText(x3 + 192, y22b, 9, items[2] + " - " + items[3]);
            st1.drawText(x3 + 370, y22b, 9, items[4] + " - " + items[5]);
            if (rowIdx < lastRow) {
                y22 -= 40;
                st1.drawLine(this.columnLefts[0], y22, (this.columnWidth * 2) + 30, y22);
            }
            y22 = y22b;
        }
    }

    /**
     * Draws the D-1 positions table, one row per entry of getInputEvents except those of type 13,
     * and a legend naming the node option. rkMode is settings.getMonth(): 1 gives the mean-nodes
     * text and any other value the true-nodes text.
     */
    private void drawPlanetaryPositionsPage(PdfWriter fs, Lanvomex hor, int rkMode) {
        String s6;
        if (rkMode == 1) {
            s6 = "  [ Rahu / Ketu Option: Mean Nodes ]";
        } else {
            s6 = "  [ Rahu / Ketu Option: True Nodes ]";
        }
        int y0 = this.pageHeight;
        // x2 = 30 + 534 / 6 = 119, the base for the data columns.
        int x2 = this.columnLefts[0] + ((this.columnWidth * 2) / 6);
        setFont(fs, true);
        setBlueFill(fs);
        fs.drawText(this.columnLefts[0], y0 - 60, 9, "Planetary Positions for Rashi Chart (D-1)");
        fs.writeRaw("0 0 0 rg\n");
        fs.drawRect(this.columnLefts[0], this.rowTops[0] - 30, this.columnWidth * 2, this.rowHeight + 50);
        fs.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(fs);
        fs.drawText(this.columnLefts[0] + 25, y0 - 90, 9, "Planet");
        fs.drawLine(x2 + 10, this.rowTops[0] - 30, x2 + 10, this.rowTops[0] + this.rowHeight + 20);
        fs.drawText(x2 + 25, y0 - 90, 9, "Degree");
        fs.drawLine(x2 + 75, this.rowTops[0] - 30, x2 + 75, this.rowTops[0] + this.rowHeight + 20);
        fs.drawText(x2 + 110, y0 - 90, 9, "Rashi");
        fs.drawLine(x2 + 175, this.rowTops[0] - 30, x2 + 175, this.rowTops[0] + this.rowHeight + 20);
        fs.drawText(x2 + 205, y0 - 90, 9, "Nakshatra");
        fs.drawLine(x2 + 295, this.rowTops[0] - 30, x2 + 295, this.rowTops[0] + this.rowHeight + 20);
        fs.drawText(x2 + 305, y0 - 90, 9, "Paada");
        fs.drawLine(x2 + 345, this.rowTops[0] - 30, x2 + 345, this.rowTops[0] + this.rowHeight + 20);
        fs.drawText(x2 + 360, y0 - 90, 9, "Nakshatra Lord");
        fs.writeRaw("0 0 0 rg\n");
        int y22 = y0 - 90;
        setFont(fs, false);
        // Rows step 25 from a first row at 727; entries of type 13 take no row.
        for (PanchangaData planet : hor.getInputEvents()) {
            if (planet.getType() != 13) {
                int x3 = this.columnLefts[0];
                int x4 = x3 + ((this.columnWidth * 2) / 6);
                // Pada number from getWeight and getCount: (weight * 60 - count * 800) / 200,
                // modulo 4, plus 1. With weight 20.0 and count 1: 1200 - 800 = 400, and 400 / 200
                // = 2, so the result is 3.
                int code = (int) ((planet.getWeight() * 60.0d - (planet.getCount() * 800)) / 200.0d % 4.0d) + 1;
                String label = this.planetNames[planet.getType()];
                // The suffixes match the legend at the bottom: isEnabled adds R, isVisible adds C,
                // and both together give RC.
                if (planet.isEnabled() && planet.isVisible()) {
                    label = label + " (RC)";
                } else if (planet.isEnabled()) {
                    label = label + " (R)";
                } else if (planet.isVisible()) {
                    label = label + " (C)";
                }
                if (planet.getNote() != null) {
                    label = label + " " + planet.getNote();
                }
                fs.drawText(this.columnLefts[0] + 5, y22 - 25, 9, label);
                fs.drawText(x4 + 20, y22 - 25, 9, planet.getLabel());
                fs.drawText(x4 + 85, y22 - 25, 9, this.rashiNames[planet.getIndex()]);
                fs.drawText(x4 + 185, y22 - 25, 9, app.chart2.AstroConstants.nakshatraDisplayNames[planet.getCount()]);
                fs.drawText(x4 + 315, y22 - 25, 9, String.valueOf(code));
                // Lords repeat every nine nakshatras, hence count modulo 9: count 10 uses lord
                // index 1.
                fs.drawText(x4 + 355, y22 - 25, 9, this.nakshatraLordNames[planet.getCount() % 9]);
                y22 -= 25;
            }
        }
        // Legend at 401, 20 points under the box, with the node option appended.
        fs.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 50, 8, "[ (R): Retrograde  |  (C): Combust  |  (RC): Retrograde and Combust ]" + s6);
    }

    /**
     * Draws the Navatara table from ChartTables.buildRulerRows for inputEvents[2] and the Avastha
     * table from buildChartRows, then a note on what each avastha is based on. Both tables are
     * built before anything is drawn, so a failure in either leaves the page with only its header.
     */
    private void drawNavataraPage(PdfWriter baos, PanchangaData[] plAll, long sunrise, long sunset) {
        ArrayList obPanchanRows;
        ArrayList obNavataraRows;
        int y0 = this.pageHeight - 65;
        try {
            obNavataraRows = ChartTables.buildRulerRows(plAll[2], true, this.settings);
            obPanchanRows = ChartTables.buildChartRows(plAll, sunrise, sunset, this.settings);
        } catch (Exception exCCC) {
            return;
        }
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0], y0, 9, "Navatara Chakra");
        baos.writeRaw("0 0 0 rg\n");
        // Fixed box from 530 to 760, with column lines at offsets 120, 255 and 400 and text 30 to
        // 40 points right of each.
        baos.drawRect(this.columnLefts[0], 530, this.columnWidth * 2, 230);
        baos.drawLine(this.columnLefts[0] + 120, 530, this.columnLefts[0] + 120, 760);
        baos.drawLine(this.columnLefts[0] + 255, 530, this.columnLefts[0] + 255, 760);
        baos.drawLine(this.columnLefts[0] + 400, 530, this.columnLefts[0] + 400, 760);
        // Navatara rows start at 742 and step 25; each record needs four items.
        int y = this.pageHeight - 75;
        setFont(baos, false);
        for (int idx = 0; idx < obNavataraRows.size(); idx++) {
            String[] titlesAll = ((ChartRecord) obNavataraRows.get(idx)).getItems();
            baos.drawText(30 + this.columnLefts[0], y - 25, 9, titlesAll[0]);
            baos.drawText(160 + this.columnLefts[0], y - 25, 9, titlesAll[1]);
            baos.drawText(295 + this.columnLefts[0], y - 25, 9, titlesAll[2]);
            baos.drawText(440 + this.columnLefts[0], y - 25, 9, titlesAll[3]);
            y -= 25;
        }
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0], y - 60, 9, "Planetary Avasthas");
        baos.writeRaw("0 0 0 rg\n");
        // Avastha box fixed at 140 to 465, with its header rule at 440.
        baos.drawRect(this.columnLefts[0], 140, this.columnWidth * 2, 325);
        baos.drawLine(this.columnLefts[0], 440, (this.columnWidth * 2) + 30, 440);
        String[] titlesAll = ((ChartRecord) obPanchanRows.get(0)).getItems();
        setTealFill(baos);
        baos.drawText(this.columnLefts[0] + 25, y - 90, 9, titlesAll[0]);
        // Column lines and headers are placed in one pass: lines at 110, 225, 340 and 455, headers
        // at 145, 260, 375 and 490, the same x values the data rows use.
        int x2 = -5;
        for (int j = 1; j <= 4; j++) {
            int lineX = x2 + 115;
            baos.drawLine(lineX, 140, lineX, 465);
            x2 += 150;
            baos.drawText(x2, y - 90, 9, titlesAll[j]);
            x2 = lineX;
        }
        baos.writeRaw("0 0 0 rg\n");
        y -= 90;
        setFont(baos, false);
        // Data rows step 30, starting 30 below the header baseline; each record needs five items.
        for (int idx = 1; idx < obPanchanRows.size(); idx++) {
            String[] items = ((ChartRecord) obPanchanRows.get(idx)).getItems();
            baos.drawText(15 + this.columnLefts[0], y - 30, 9, items[0]);
            baos.drawText(145, y - 30, 9, items[1]);
            baos.drawText(260, y - 30, 9, items[2]);
            baos.drawText(375, y - 30, 9, items[3]);
            baos.drawText(490, y - 30, 9, items[4]);
            y -= 30;
        }
        baos.drawRect(this.columnLefts[0], 60, this.columnWidth * 2, 50);
        baos.drawText(10 + this.columnLefts[0], 95, 8, "Jagradadi Avastha is based on the Permanent relationships of planets.");
        baos.drawText(10 + this.columnLefts[0], 75, 8, "Deeptadi Avastha is based on the Five-Fold relationships of planets.");
    }

    /**
     * Draws three relationship tables stacked from top to bottom, plus a legend. buildAllTables
     * must return three lists. If it throws or any list is null, nothing beyond the page header is
     * drawn.
     */
    private void drawRelationshipsPage(PdfWriter baos, PanchangaData[] plAll) {
        ArrayList fiveFold;
        ArrayList permanent;
        ArrayList temporary;
        int y0 = this.pageHeight - 60;
        try {
            List tmp = ChartTables.buildAllTables(plAll, this.settings, true);
            fiveFold = (ArrayList) tmp.get(0);
            permanent = (ArrayList) tmp.get(1);
            temporary = (ArrayList) tmp.get(2);
            if ((fiveFold == null) || (permanent == null) || (temporary == null)) {
                return;
            }
        } catch (Exception exCCC) {
            return;
        }
        // Box bottoms 590, 360 and 125, each box 180 tall, with titles at 782, 552 and 317.
        drawRelationshipTable(baos, fiveFold, 590, y0, "Five-Fold Relationship");
        drawRelationshipTable(baos, permanent, 360, this.pageHeight - 290, "Permanent Relationship");
        drawRelationshipTable(baos, temporary, 125, this.pageHeight - 525, "Temporary Relationship");
        baos.drawRect(this.columnLefts[0], 50, this.columnWidth * 2, 50);
        baos.drawText(10 + this.columnLefts[0], 85, 8, "FR: Friend,   NE: Neutral,   EN: Enemy,   B-FR: Best Friend,   B-EN: Bitter Enemy.");
        baos.drawText(10 + this.columnLefts[0], 65, 8, "Different astrologers hold different views regarding the permanent relationship of planets for Rahu and Ketu.");
    }

    /**
     * Draws the Pushkara Bhaga table for the D-1 chart and a box with the three options used. If
     * buildPushkaraTable throws, the method returns after the header row, without data or options.
     */
    private void drawPushkaraBhagaPage(PdfWriter baos, PanchangaData[] plAll) {
        int y0 = this.pageHeight;
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0], y0 - 60, 9, "Pushkara Bhaga (PB) details for Rashi Chart (D-1)");
        baos.writeRaw("0 0 0 rg\n");
        // Box from y 190 to 770, a height of 580.
        baos.drawRect(this.columnLefts[0], 190, this.columnWidth * 2, this.rowHeight + 280);
        baos.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(baos);
        baos.drawText(this.columnLefts[0] + 5, y0 - 90, 9, "Planet/Bhava");
        baos.drawLine(100, 190, 100, 770);
        baos.drawText(110, y0 - 90, 9, "In Pushkaramsha");
        baos.drawLine(190, 190, 190, 770);
        baos.drawText(210, y0 - 90, 9, "PB");
        baos.drawLine(250, 190, 250, 770);
        baos.drawText(260, y0 - 90, 9, "From PB");
        baos.drawLine(310, 190, 310, 770);
        baos.drawText(320, y0 - 90, 9, "From PB Center");
        baos.drawLine(400, 190, 400, 770);
        baos.drawText(415, y0 - 90, 9, "D-1 Degree");
        baos.drawLine(480, 190, 480, 770);
        baos.drawText(495, y0 - 90, 9, "D-1 Rashi");
        baos.writeRaw("0 0 0 rg\n");
        ArrayList itemTable;
        try {
            // getHour is passed as the house system here and is also named in option 3.
            itemTable = ChartBuilder.buildPushkaraTable(plAll, this.settings.getHour(), 0,
                    this.settings, this.planetNames, AstroConstants.upagrahaNames, this.rashiNames);
        } catch (Exception exCCC) {
            return;
        }
        int y = y0 - 92;
        setFont(baos, false);
        // Rows step 25 from a first row at 725; each record needs seven items.
        for (int idx = 1; idx < itemTable.size(); idx++) {
            String[] items = ((ChartRecord) itemTable.get(idx)).getItems();
            baos.drawText(this.columnLefts[0] + 5, y - 25, 9, items[0]);
            baos.drawText(135, y - 25, 9, items[1]);
            baos.drawText(205, y - 25, 9, items[2]);
            baos.drawText(260, y - 25, 9, items[3]);
            baos.drawText(335, y - 25, 9, items[4]);
            baos.drawText(415, y - 25, 9, items[5]);
            baos.drawText(490, y - 25, 9, items[6]);
            y -= 25;
        }
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0] + 10, 143, 9, "Pushkara Bhaga options applied in calculation:");
        baos.writeRaw("0 0 0 rg\n");
        baos.drawRect(this.columnLefts[0], 60, this.columnWidth * 2, 100);
        baos.drawLine(this.columnLefts[0], 130, (this.columnWidth * 2) + 30, 130);
        setFont(baos, false);
        baos.drawText(this.columnLefts[0] + 10, 115, 9, "1. Pushkara Bhaga " + ChartConstants.ayanamsaNames[this.settings.getPushkaraBhagaOption()]);
        baos.drawText(this.columnLefts[0] + 10, 95, 9, "2. Pushkara Bhaga Center = " + ChartConstants.pbDegreeNames[this.settings.getPushkaraBhagaCenter()]);
        baos.drawText(this.columnLefts[0] + 10, 75, 9, "3. Bhava System = " + AstroConstants.houseSystemNames[this.settings.getHour()]);
    }

    /**
     * Draws one relationship table: a 180-point box with its bottom at y1, the title at y2, ten
     * columns and one row per record after the header, 18 points apart. Each record needs ten
     * items.
     */
    private void drawRelationshipTable(PdfWriter baos, ArrayList data, int y1, int y2, String titleRel) {
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0], y2, 9, titleRel);
        baos.writeRaw("0 0 0 rg\n");
        baos.drawRect(this.columnLefts[0], y1, this.columnWidth * 2, 180);
        baos.drawLine(this.columnLefts[0], y1 + 160, (this.columnWidth * 2) + 30, y1 + 160);
        String[] titlesRL = ((ChartRecord) data.get(0)).getItems();
        setTealFill(baos);
        baos.drawText(this.columnLefts[0] + 10, y2 - 25, 9, titlesRL[0]);
        // Column lines at 80, then every 53: 133, 186, ..., 504. Headers from the third on sit 20
        // right of each line, at 153, 206, ..., 524.
        int x2 = 80;
        baos.drawLine(80, y1, 80, y1 + 180);
        baos.drawText(100, y2 - 25, 9, titlesRL[1]);
        for (int j = 2; j <= 9; j++) {
            int lineX = x2 + 53;
            baos.drawLine(lineX, y1, lineX, y1 + 180);
            x2 += 73;
            baos.drawText(x2, y2 - 25, 9, titlesRL[j]);
            x2 = lineX;
        }
        baos.writeRaw("0 0 0 rg\n");
        y2 -= 25;
        setFont(baos, false);
        // Data rows begin 43 points under the title and then step 18.
        for (int idx = 1; idx < data.size(); idx++) {
            String[] items = ((ChartRecord) data.get(idx)).getItems();
            baos.drawText(this.columnLefts[0] + 5, y2 - 18, 9, items[0]);
            baos.drawText(100, y2 - 18, 9, items[1]);
            baos.drawText(150, y2 - 18, 9, items[2]);
            baos.drawText(205, y2 - 18, 9, items[3]);
            baos.drawText(255, y2 - 18, 9, items[4]);
            baos.drawText(310, y2 - 18, 9, items[5]);
            baos.drawText(365, y2 - 18, 9, items[6]);
            baos.drawText(415, y2 - 18, 9, items[7]);
            baos.drawText(470, y2 - 18, 9, items[8]);
            baos.drawText(525, y2 - 18, 9, items[9]);
            y2 -= 18;
        }
    }

    /**
     * Draws the Shadbala table: a header and 27 data rows of eight cells, with separator lines
     * under nine chosen rows. When rows is null, only the title, the box and its first divider
     * appear.
     */
    private void drawShadbalaPage(PdfWriter baos, String[][] rows) {
        int y0 = this.pageHeight;
        // 534 / 8 = 66 points per column.
        int colWidth = this.columnWidth * 2 / 8;
        int[] marks = new int[9];
        setFont(baos, true);
        setBlueFill(baos);
        baos.drawText(this.columnLefts[0], y0 - 58, 9, "Shadbala Details:");
        baos.writeRaw("0 0 0 rg\n");
        // Box from rowTops[4] + 20 = 60 up to 60 + 709 = 769.
        baos.drawRect(this.columnLefts[0], this.rowTops[4] + 20, this.columnWidth * 2, y0 - 133);
        baos.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        baos.drawLine(this.columnLefts[0] + 85, y0 - 73, this.columnLefts[0] + 85, this.rowTops[4] + 20);
        if (rows != null) {
            setTealFill(baos);
            y0 -= 93;
            int x_step = colWidth;
            int x_off = this.columnLefts[0] + 10;
            for (int i = 0; i < 8; i++) {
                // The second column and all after it are shifted 20 points right, which widens the
                // label column.
                if (i == 1) {
                    x_off += 20;
                }
                baos.drawText(x_off, y0, 9, rows[0][i]);
                x_off += x_step;
            }
            baos.writeRaw("0 0 0 rg\n");
            setFont(baos, false);
            int markCount = 0;
            // Rows step 25 from 749, so row 1 is at 724 and row 27 at 74.
            for (int j = 1; j < 28; j++) {
                y0 -= 25;
                x_off = this.columnLefts[0] + 10;
                for (int i = 0; i < 8; i++) {
                    if (i == 1) {
                        x_off += 20;
                    }
                    baos.drawText(x_off, y0, 9, rows[j][i]);
                    x_off += x_step;
                }
                // rows after which a separator line is drawn
                if (j == 5 || j == 6 || j == 7 || j == 16 || j == 17 || j == 18 || j == 19 || j == 20 || j == 25) {
                    marks[markCount++] = y0;
                }
            }
            // Lines are drawn after all rows, 10 points below each marked row's text.
            for (int i = 0; i < markCount; i++) {
                baos.drawLine(this.columnLefts[0], marks[i] - 10, this.columnLefts[0] + (this.columnWidth * 2), marks[i] - 10);
            }
        }
    }

    /**
     * Draws a table of special lagnas and other points with the same six columns as the positions
     * page, split over two boxes. If buildSpecialLagnas throws, it returns after the header.
     */
    private void drawSpecialLagnasPage(PdfWriter stBinary1, PanchangaData[] planets, DayDetails dayDetails, BirthData birthData) {
        int y0 = this.pageHeight;
        int x = this.columnLefts[0];
        int col2 = x + ((this.columnWidth * 2) / 6);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y0 - 60, 9, "Special Lagnas and other details for Rashi Chart (D-1)");
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] - 70, this.columnWidth * 2, this.rowHeight + 90);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        // Lower box from 121 to 316; the column divider inside it ends at 316.
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] - 330, this.columnWidth * 2, 195);
        stBinary1.drawLine(col2 + 10, this.rowTops[0] - 330, col2 + 10, 316);
        setTealFill(stBinary1);
        int y = y0 - 90;
        stBinary1.drawText(this.columnLefts[0] + 25, y, 9, "Objects");
        stBinary1.drawLine(col2 + 10, this.rowTops[0] - 70, col2 + 10, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(col2 + 25, y, 9, "Degree");
        stBinary1.drawLine(col2 + 75, this.rowTops[0] - 70, col2 + 75, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(col2 + 110, y, 9, "Rashi");
        stBinary1.drawLine(col2 + 175, this.rowTops[0] - 70, col2 + 175, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(col2 + 205, y, 9, "Nakshatra");
        stBinary1.drawLine(col2 + 295, this.rowTops[0] - 70, col2 + 295, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(col2 + 305, y, 9, "Paada");
        stBinary1.drawLine(col2 + 345, this.rowTops[0] - 70, col2 + 345, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(col2 + 360, y, 9, "Nakshatra Lord");
        stBinary1.writeRaw("0 0 0 rg\n");
        ArrayList itemTable;
        try {
            itemTable = ChartBuilder.buildSpecialLagnas(planets, dayDetails, birthData, this.settings, this.rashiNames, this.planetNames,
                    this.nakshatraLordNames, -1);
        } catch (Exception ex) {
            return;
        }
        int y22 = y0 - 92;
        setFont(stBinary1, false);
        int rowCount = 0;
        // rowCount 1 is the header record and is skipped. At rowCount 13, the 12th data row, an
        // extra 70 points moves the rest into the lower box.
        for (int idx = 0; idx < itemTable.size(); idx++) {
            ChartRecord entry = (ChartRecord) itemTable.get(idx);
            rowCount++;
            if (rowCount == 1) {
                continue;
            }
            if (rowCount == 13) {
                y22 = y22 - 70;
            }
            int x3 = this.columnLefts[0] + ((this.columnWidth * 2) / 6);
            String[] items = entry.getItems();
            // Records without items are drawn as a two-part pair from getPrimary and getSecondary.
            if (items != null) {
                stBinary1.drawText(this.columnLefts[0] + 5, y22 - 32, 9, items[0]);
                stBinary1.drawText(x3 + 20, y22 - 32, 9, items[1]);
                stBinary1.drawText(x3 + 85, y22 - 32, 9, items[2]);
                stBinary1.drawText(x3 + 185, y22 - 32, 9, items[3]);
                stBinary1.drawText(x3 + 315, y22 - 32, 9, items[4]);
                stBinary1.drawText(x3 + 355, y22 - 32, 9, items[5]);
            } else {
                stBinary1.drawText(this.columnLefts[0] + 5, y22 - 32, 9, entry.getPrimary());
                stBinary1.drawText(x3 + 20, y22 - 32, 9, entry.getSecondary());
            }
            y22 -= 32;
        }
        setFont(stBinary1, false);
        // settings.getYogaIndex names the sunrise option shown under the tables.
        stBinary1.drawText(this.columnLefts[0] + 10, 365, 9, "Special Lagnas Sunrise Option: " + ChartConstants.sunDiskNames[this.settings.getYogaIndex()]);
    }

    /**
     * Draws one row per GrahaState with name, degree, sign, nakshatra, pada and lord, then a box
     * with the four options used. Rows step 32 from 718.
     */
    private void drawUpagrahaPage(PdfWriter stProgress, GrahaState[] greeks) {
        int y0 = this.pageHeight;
        int x = this.columnLefts[0];
        int col2 = x + ((this.columnWidth * 2) / 6);
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[0], y0 - 60, 9, "Upagraha Positions for Rashi Chart (D-1)");
        stProgress.writeRaw("0 0 0 rg\n");
        stProgress.drawRect(this.columnLefts[0], this.rowTops[0] - 70, this.columnWidth * 2, this.rowHeight + 90);
        stProgress.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(stProgress);
        int y = y0 - 90;
        stProgress.drawText(this.columnLefts[0] + 25, y, 9, "Upagraha");
        stProgress.drawLine(col2 + 10, this.rowTops[0] - 70, col2 + 10, this.rowTops[0] + this.rowHeight + 20);
        stProgress.drawText(col2 + 25, y, 9, "Degree");
        stProgress.drawLine(col2 + 75, this.rowTops[0] - 70, col2 + 75, this.rowTops[0] + this.rowHeight + 20);
        stProgress.drawText(col2 + 110, y, 9, "Rashi");
        stProgress.drawLine(col2 + 175, this.rowTops[0] - 70, col2 + 175, this.rowTops[0] + this.rowHeight + 20);
        stProgress.drawText(col2 + 205, y, 9, "Nakshatra");
        stProgress.drawLine(col2 + 295, this.rowTops[0] - 70, col2 + 295, this.rowTops[0] + this.rowHeight + 20);
        stProgress.drawText(col2 + 305, y, 9, "Paada");
        stProgress.drawLine(col2 + 345, this.rowTops[0] - 70, col2 + 345, this.rowTops[0] + this.rowHeight + 20);
        stProgress.drawText(col2 + 360, y, 9, "Nakshatra Lord");
        stProgress.writeRaw("0 0 0 rg\n");
        int y22 = y0 - 92;
        setFont(stProgress, false);
        for (GrahaState planetDetails : greeks) {
            int x3 = this.columnLefts[0];
            int x4 = x3 + ((this.columnWidth * 2) / 6);
            // Same pada formula as the positions page, using getDegree and getNakshatraIndex.
            int pada = ((int) (((planetDetails.getDegree() * 60.0d) - (planetDetails.getNakshatraIndex() * 800)) / 200.0d % 4.0d)) + 1;
            String s10 = app.chart2.AstroConstants.upagrahaNames[planetDetails.getUpagrahaIndex()];
            stProgress.drawText(this.columnLefts[0] + 5, y22 - 32, 9, s10);
            stProgress.drawText(x4 + 20, y22 - 32, 9, planetDetails.getDegreeText());
            stProgress.drawText(x4 + 85, y22 - 32, 9, this.rashiNames[planetDetails.getRashiIndex()]);
            stProgress.drawText(x4 + 185, y22 - 32, 9, app.chart2.AstroConstants.nakshatraDisplayNames[planetDetails.getNakshatraIndex()]);
            stProgress.drawText(x4 + 315, y22 - 32, 9, String.valueOf(pada));
            stProgress.drawText(x4 + 355, y22 - 32, 9, this.nakshatraLordNames[planetDetails.getNakshatraIndex() % 9]);
            y22 -= 32;
        }
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 170, 9, "Upagraha options applied in calculation:");
        stProgress.writeRaw("0 0 0 rg\n");
        stProgress.drawRect(this.columnLefts[0], this.rowTops[0] - 270, this.columnWidth * 2, 120);
        stProgress.drawLine(this.columnLefts[0], this.rowTops[0] - 180, (this.columnWidth * 2) + 30, this.rowTops[0] - 180);
        setFont(stProgress, false);
        // Each option is shown by indexing a name table with a settings getter: getVarga,
        // getSamvat, getChandraYear and getAyanaFlag.
        stProgress.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 200, 9, "1. Vyatipata = " + AstroConstants.vyatipataNames[this.settings.getVarga()]);
        stProgress.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 220, 9, "2. Gulika's Rise = " + AstroConstants.gulikaNames[this.settings.getSamvat()]);
        stProgress.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 240, 9, "3. Maandi's Rise = " + AstroConstants.maandiNames[this.settings.getChandraYear()]);
        stProgress.drawText(this.columnLefts[0] + 10, this.rowTops[0] - 260, 9, "4. Other Upagrahas rise at the " + AstroConstants.upagrahaRiseNames[this.settings.getAyanaFlag()] + " of respective Planet's part");
    }

    /**
     * Draws Vimshottari dasha cells from the horoscope's getDays, each with its span, its length
     * and the sub-periods of entries whose getTithi is 0. All cells go on this one page through
     * getHouseCoordinates; no page break is started here.
     */
    private void drawVimshottariPage(PdfWriter stProgress, DayInfo[] info) {
        int y0 = this.pageHeight - 60;
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[0], y0, 9, "Vimshottari Dasha:");
        stProgress.writeRaw("0 0 0 rg\n");
        setFont(stProgress, false);
        stProgress.drawText(220, y0, 9, " [ Dates indicate End date of Dasha / Bhukti ");
        stProgress.drawText(400, y0, 9, " |  Days in Year applied: " + this.settings.getAyanamsa() + " ]");
        if (info != null) {
            // endTithi lives outside the loop, so as on the Chara page an entry that is not
            // subdivided repeats the previous end value.
            String endTithi = "";
            int row = 0;
            for (DayInfo entry : info) {
                setFont(stProgress, true);
                int[] pos = getHouseCoordinates(row);
                setTealFill(stProgress);
                // The length in years comes from AstroConstants.dashaDurations indexed by
                // getNakshatra.
                stProgress.drawText(pos[0] + 5, pos[1], 9, "" + entry.getSunrise() + "     (" + AstroConstants.dashaDurations[entry.getNakshatra()] + " Years)");
                stProgress.writeRaw("0 0 0 rg\n");
                setFont(stProgress, false);
                stProgress.drawLine(pos[0], pos[1] - 10, pos[0] + 160, pos[1] - 10);
                stProgress.drawLine(pos[0], pos[1] - 30, pos[0] + 160, pos[1] - 30);
                // Sub-periods start 50 under the cell title and step 20, with the end value at x +
                // 80.
                if (entry.getTithi() == 0) {
                    DayInfo[] subs = PlanetaryPeriods.subdividePeriods(entry, 1);
                    if (subs != null) {
                        int y = 50;
                        for (DayInfo sub : subs) {
                            endTithi = sub.getKarana();
                            stProgress.drawText(pos[0] + 5, pos[1] - y, 9, sub.getSunrise());
                            stProgress.drawText(pos[0] + 80, pos[1] - y, 9, endTithi);
                            y = y + 20;
                        }
                    }
                }
                stProgress.drawText(pos[0] + 5, pos[1] - 22, 9, "" + entry.getYoga() + "    To    " + endTithi);
                row++;
            }
        }
    }

    /**
     * Lists yogas from ReadingGenerator, each as a heading followed by two wrapped texts, starting
     * a new page whenever y falls below 40. Any exception ends the page without error, keeping
     * what was drawn.
     */
    private void drawYogasPage(PdfWriter stFactory, String pdfTitle) {
        boolean isMoonDanger;
        ArrayList yogaList;
        try {
            int y0 = this.pageHeight;
            setFont(stFactory, true);
            setBlueFill(stFactory);
            int start = 0;
            stFactory.drawText(this.columnLefts[0], y0 - 58, 9, "Yogas:");
            setFont(stFactory, false);
            int y = y0 - 83;
            Lanvomex lanvomex = this.horoscope;
            ArrayBundle[] festivals = lanvomex.getFestivals();
            PanchangaData[] inputEvents = lanvomex.getInputEvents();
            PanchangaData[] sample = festivals[0].getSamples();
            DayDetails dayDetails = this.horoscope.getDetails();
            // The flag passed to generate is true only when the birth time lies within
            // [getDayStart, getNightEnd).
            if (this.birthDetails.getMillis2() < dayDetails.getDayStart() || this.birthDetails.getMillis2() >= dayDetails.getNightEnd()) {
                isMoonDanger = false;
            } else {
                isMoonDanger = true;
            }
            yogaList = new ReadingGenerator().generate(inputEvents, sample, this.settings, null, isMoonDanger, null);
            // ReadingGenerator.texts is a static field that must be set for anything to be listed.
            if (ReadingGenerator.texts != null && !yogaList.isEmpty()) {
                for (int idx = 0; idx < yogaList.size(); idx++) {
                    ChartRecord entry = (ChartRecord) yogaList.get(idx);
                    // Checked before each heading and each line, so a new page is opened only when
                    // the next line would fall below 40.
                    if (y < 40) {
                        drawPageHeader(stFactory, pdfTitle);
                        y = this.pageHeight - 65;
                    }
                    setTealFill(stFactory);
                    stFactory.drawText(this.columnLefts[0], y, 9, entry.getPrimary());
                    y -= 20;
                    stFactory.writeRaw("0 0 0 rg\n");
                    if (y < 40) {
                        drawPageHeader(stFactory, pdfTitle);
                        y = this.pageHeight - 65;
                    }
                    // long texts are wrapped at about 120 characters, preferably at a space
                    String str5 = entry.getSecondary().replace("<b>", "").replace("</b>", "");
                    int length = str5.length();
                    int remaining = length;
                    // While at least 122 characters remain, 120 are taken from start. If the last
                    // taken character and the next one are both non-blank, a word is split, so the
                    // line runs to the next space at or after start + 119, or the rest is drawn
                    // whole if there is none. Otherwise the 120 characters are drawn as they are.
                    // With a space at 125 in a 130-character text, 0 to 125 is drawn, 5 remain,
                    // and the loop ends.
                    while (remaining >= 122) {
                        int end = start + 120;
                        String substring = str5.substring(start, end);
                        // Trimming a single character gives an empty string exactly when that
                        // character is whitespace.
                        String trim = substring.substring(substring.length() - 1).trim();
                        String substring2 = str5.substring(end, start + 121).trim();
                        if (!trim.isEmpty() && !substring2.isEmpty()) {
                            int indexOf = str5.indexOf(" ", start + 119);
                            if (indexOf == -1) {
                                String substring3 = str5.substring(start);
                                stFactory.drawText(this.columnLefts[0], y, 9, substring3);
                                start += substring3.length();
                                remaining -= substring3.length();
                            } else {
                                String line = str5.substring(start, indexOf).trim();
                                if (!line.isEmpty()) {
                                    stFactory.drawText(this.columnLefts[0], y, 9, line);
                                }
                                remaining -= indexOf - start;
                                // start moves to the space itself; the next line begins there.
                                start = indexOf;
                            }
                        } else {
                            stFactory.drawText(this.columnLefts[0], y, 9, substring);
                            remaining -= 120;
                            start = end;
                        }
                        // A new line is taken only while text remains.
                        if (length > start) {
                            y -= 15;
                            if (y < 40) {
                                drawPageHeader(stFactory, pdfTitle);
                                y = this.pageHeight - 65;
                            }
                        }
                    }
                    if (length > start) {
                        stFactory.drawText(this.columnLefts[0], y, 9, str5.substring(start));
                    }
                    y -= 20;
                    // The tertiary text is wrapped the same way, with its own start1 and
                    // remaining1 counters.
                    String str6 = entry.getTertiary().replace("<b>", "").replace("</b>", "");
                    int length1 = str6.length();
                    if (y < 40) {
                        drawPageHeader(stFactory, pdfTitle);
                        y = this.pageHeight - 65;
                    }
                    int remaining1 = length1;
                    int start1 = 0;
                    while (remaining1 >= 122) {
                        int end = start1 + 120;
                        String substring = str6.substring(start1, end);
                        String trim = substring.substring(substring.length() - 1).trim();
                        String substring2 = str6.substring(end, start1 + 121).trim();
                        if (!trim.isEmpty() && !substring2.isEmpty()) {
                            int indexOf = str6.indexOf(" ", start1 + 119);
                            if (indexOf == -1) {
                                String substring3 = str6.substring(start1);
                                stFactory.drawText(this.columnLefts[0], y, 9, substring3);
                                start1 += substring3.length();
                                remaining1 -= substring3.length();
                            } else {
                                String line = str6.substring(start1, indexOf).trim();
                                if (!line.isEmpty()) {
                                    stFactory.drawText(this.columnLefts[0], y, 9, line);
                                }
                                remaining1 -= indexOf - start1;
                                start1 = indexOf;
                            }
                        } else {
                            stFactory.drawText(this.columnLefts[0], y, 9, substring);
                            remaining1 -= 120;
                            start1 = end;
                        }
                        if (length1 > start1) {
                            y -= 15;
                            if (y < 40) {
                                drawPageHeader(stFactory, pdfTitle);
                                y = this.pageHeight - 65;
                            }
                        }
                    }
                    if (length1 > start1) {
                        stFactory.drawText(this.columnLefts[0], y, 9, str6.substring(start1));
                    }
                    // start is reset here because it is declared for the whole method, unlike
                    // start1.
                    y -= 30;
                    start = 0;
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Draws Yogini dasha cells, nine per page on the three-by-three grid. The length comes from
     * PlanetaryPeriods.periodWeights indexed by getNakshatra, and entries whose getTithi is 0 list
     * their sub-periods.
     */
    private void drawYoginiDashaPage(PdfWriter stProgress, PanchangaData[] panchangaData, String pdfTitle) {
        int y0 = this.pageHeight - 60;
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[0], y0, 9, "Yogini Dasha:");
        stProgress.writeRaw("0 0 0 rg\n");
        setFont(stProgress, false);
        stProgress.drawText(220, y0, 9, " [ Dates indicate End date of Dasha / Bhukti ");
        stProgress.drawText(400, y0, 9, " |  Days in Year applied: " + this.settings.getAyanamsa() + " ]");
        // As on the Chara page, the time zone is written into settings before buildPeriods runs
        // with mode 3.
        this.settings.setTimeZone(this.birthDetails.getZone());
        DayInfo[] dayInfoArr = PlanetaryPeriods.buildPeriods(panchangaData, this.birthDetails.getMillis2(), 3, this.settings, null);
        if (dayInfoArr != null) {
            int row = 0;
            String endKarana = "";
            for (DayInfo dayInfo : dayInfoArr) {
                setFont(stProgress, true);
                int[] cell = getHouseCoordinates(row);
                setTealFill(stProgress);
                // "<br> " markers are removed so each span stays on one line.
                stProgress.drawText(cell[0] + 5, cell[1], 9, dayInfo.getSunrise().replace("<br> ", "") + "     [ " + PlanetaryPeriods.periodWeights[dayInfo.getNakshatra()] + " Year(s) ]");
                stProgress.writeRaw("0 0 0 rg\n");
                setFont(stProgress, false);
                stProgress.drawLine(cell[0], cell[1] - 10, cell[0] + 160, cell[1] - 10);
                stProgress.drawLine(cell[0], cell[1] - 30, cell[0] + 160, cell[1] - 30);
                if (dayInfo.getTithi() == 0) {
                    DayInfo[] subPeriods = PlanetaryPeriods.subdividePeriods(dayInfo, 1);
                    if (subPeriods != null) {
                        int subY = 50;
                        for (DayInfo subPeriod : subPeriods) {
                            String newKarana = subPeriod.getKarana();
                            stProgress.drawText(cell[0] + 5, cell[1] - subY, 9, subPeriod.getSunrise().replace("<br> ", ""));
                            stProgress.drawText(cell[0] + 100, cell[1] - subY, 9, newKarana);
                            subY += 20;
                            endKarana = newKarana;
                        }
                    }
                }
                stProgress.drawText(cell[0] + 5, cell[1] - 22, 9, "" + dayInfo.getYoga() + "    To    " + endKarana);
                row++;
                // After nine cells, a new page with a continuation title starts and the grid
                // begins again at cell 0.
                if (row == 9) {
                    drawPageHeader(stProgress, pdfTitle);
                    setFont(stProgress, true);
                    setBlueFill(stProgress);
                    stProgress.drawText(this.columnLefts[0], y0, 9, "Yogini Dasha (Continued):");
                    stProgress.writeRaw("0 0 0 rg\n");
                    row = 0;
                }
            }
        }
    }

    /**
     * Static entry that lets callers outside the instance reach openViewerActivity.
     */
    public static void openViewer(HoroscopeReport report) {
        report.openViewerActivity();
    }

    /**
     * Runs generation on the calling thread and returns only after the report is drawn and saved.
     * If the activity is still alive, it then posts a ChartRefreshRunnable for this report to the
     * activity's UI thread.
     */
    public static void generateInBackground(HoroscopeReport report, String[] args) {
        report.runGeneration(args);
        Activity activity = (HoroscopeActivity) report.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new ChartRefreshRunnable(report));
        }
    }

    /**
     * Starts a page and draws its header: the display name on the left, the 1-based page number on
     * the right and a rule 40 points below the top. The first call draws on the writer's initial
     * page; each later call first asks the writer for a new page. Page methods expect to follow
     * this call, since pageNumber is advanced here.
     */
    private void drawPageHeader(PdfWriter stBinary1, String posStr) {
        int y0 = this.pageHeight;
        int y0a = y0 - 30;
        if (this.pageNumber > 0) {
            stBinary1.newPage();
            stBinary1.setPageOffset(this.pageNumber);
        }
        setFont(stBinary1, false);
        stBinary1.writeRaw("0 0 0.7 rg\n");
        // Name baseline 30 below the top edge, in the colour set just before.
        stBinary1.drawText(30, y0a, 9, "Name: " + posStr);
        stBinary1.writeRaw("0 0 0 rg\n");
        // Page number placed 25 points from the right edge.
        stBinary1.drawText(this.pageWidth - 25, y0a, 9, String.valueOf(this.pageNumber + 1));
        y0 -= 40;
        stBinary1.drawLine(25, y0, this.pageWidth - 10, y0);
        this.pageNumber++;
    }

    /**
     * Writes a PDF rg operator, which sets the non-stroking colour used for text and fills to the
     * given RGB values. Callers reset it with "0 0 0 rg" afterwards.
     */
    private void setBlueFill(PdfWriter stProgress) {
        stProgress.writeRaw("0 0.5 0.3 rg\n");
    }

    /**
     * Same operator with another RGB value, used for table headings.
     */
    private void setTealFill(PdfWriter stProgress) {
        stProgress.writeRaw("0 0.5 0.5 rg\n");
    }

    /**
     * Stores the file name before generating, so openViewerActivity can report it even after a
     * failure. Any exception, including an IOException from savePdf, sets status to "0".
     */
    private void runGeneration(String... params) {
        try {
            this.fileName = params[0];
            this.status = String.valueOf(generateReport(params));
        } catch (Exception exNumPdfReport) {
            this.status = "0";
        }
    }

    /**
     * Chooses the chart drawing by chartStyle: 0 calls drawSouthIndianChart, 1
     * drawNorthIndianChart, and any other value drawDiamondChart. outputMode is passed on as the
     * slot index 0 to 5.
     */
    private void drawChart(PdfWriter fs, int outputMode, String title, int chartStyle, String[] slots) {
        if (chartStyle == 0) {
            drawSouthIndianChart(fs, outputMode, title, slots);
        } else if (chartStyle == 1) {
            drawNorthIndianChart(fs, outputMode, title, slots);
        } else {
            drawDiamondChart(fs, outputMode, title, slots);
        }
    }

    /**
     * Same choice for the Sarva-Ashtakavarga chart, which always goes into slot 2.
     */
    private void drawVargaChart(PdfWriter stBinary1, int chartStyle, String[] slots) {
        if (chartStyle == 0) {
            drawSarvaAshtakavarga(stBinary1, slots);
        } else if (chartStyle == 1) {
            drawSarvaAshtakavargaChart(stBinary1, slots);
        } else {
            drawAshtakavargaChart(stBinary1, slots);
        }
    }

    /**
     * Draws a chart as a three-by-three grid with each corner cell cut by a diagonal, giving 12
     * regions. varargs supplies the text for each region, indexed 0 to 11, and null entries stay
     * empty. Entries are cleaned in place, so the caller's array is changed.
     */
    private void drawDiamondChart(PdfWriter stBinary1, int chartIndex, String title, String[] varargs) {
        int[] textX = new int[12];
        int[] textY = new int[12];

        // Text anchors for the 12 regions, x values then y values. Each region's lines start at
        // its textY and step down 10.
        textX[0] = (this.columnWidth / 2) + this.columnLefts[chartIndex] - 35;
        textX[1] = this.columnLefts[chartIndex] + 35;
        textX[2] = this.columnLefts[chartIndex] + 3;
        textX[3] = this.columnLefts[chartIndex] + 5;
        textX[4] = this.columnLefts[chartIndex] + 3;
        textX[5] = this.columnLefts[chartIndex] + 40;
        textX[6] = (this.columnWidth / 2) + this.columnLefts[chartIndex] - 35;
        textX[7] = (this.columnWidth / 2) + this.columnLefts[chartIndex] + 50;
        textX[8] = (this.columnLefts[chartIndex] + this.columnWidth) - 55;
        textX[9] = (this.columnWidth / 2) + this.columnLefts[chartIndex] + 55;
        textX[10] = (this.columnLefts[chartIndex] + this.columnWidth) - 45;
        textX[11] = (this.columnWidth / 2) + this.columnLefts[chartIndex] + 50;

        textY[0] = this.rowTops[chartIndex] + this.rowHeight - 30;
        textY[1] = this.rowTops[chartIndex] + this.rowHeight - 10;
        textY[2] = this.rowTops[chartIndex] + this.rowHeight - 65;
        textY[3] = (this.rowHeight / 2) + this.rowTops[chartIndex] + 20;
        textY[4] = this.rowTops[chartIndex] + 90;
        textY[5] = this.rowTops[chartIndex] + 35;
        textY[6] = this.rowTops[chartIndex] + 70;
        textY[7] = this.rowTops[chartIndex] + 35;
        textY[8] = this.rowTops[chartIndex] + 90;
        textY[9] = (this.rowHeight / 2) + this.rowTops[chartIndex] + 20;
        textY[10] = this.rowTops[chartIndex] + this.rowHeight - 65;
        textY[11] = this.rowTops[chartIndex] + this.rowHeight - 10;

        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[chartIndex], this.headerTops[chartIndex], 9, title);
        stBinary1.writeRaw("0 0 0 rg\n");
        setFont(stBinary1, false);

        // Outer box, two vertical and two horizontal lines at thirds, and four diagonals from each
        // outer corner to the nearest inner grid corner.
        stBinary1.drawRect(this.columnLefts[chartIndex], this.rowTops[chartIndex], this.columnWidth, this.rowHeight);
        stBinary1.drawLine(this.columnLefts[chartIndex] + (this.columnWidth / 3), this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + (this.columnWidth / 3), this.rowTops[chartIndex] + this.rowHeight);
        stBinary1.drawLine(this.columnLefts[chartIndex] + ((this.columnWidth / 3) * 2), this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + ((this.columnWidth / 3) * 2), this.rowTops[chartIndex] + this.rowHeight);
        stBinary1.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + (this.rowHeight / 3),
                this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + (this.rowHeight / 3));
        stBinary1.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + ((this.rowHeight / 3) * 2),
                this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + ((this.rowHeight / 3) * 2));
        stBinary1.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + (this.columnWidth / 3), this.rowTops[chartIndex] + (this.rowHeight / 3));
        stBinary1.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + this.rowHeight,
                this.columnLefts[chartIndex] + (this.columnWidth / 3),
                (this.rowTops[chartIndex] + this.rowHeight) - (this.rowHeight / 3));
        stBinary1.drawLine(this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + ((this.columnWidth / 3) * 2),
                this.rowTops[chartIndex] + (this.rowHeight / 3));
        stBinary1.drawLine(this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + this.rowHeight,
                this.columnLefts[chartIndex] + ((this.columnWidth / 3) * 2),
                (this.rowTops[chartIndex] + this.rowHeight) - (this.rowHeight / 3));

        for (int i = 0; i < 12; i++) {
            if (varargs[i] != null) {
                varargs[i] = stripFontTags(varargs[i]);
                int lineY = textY[i];
                // formatDisplayText takes the region index, and its output is split on "<br>" into
                // lines.
                for (String part : AstroHelpers.formatDisplayText(varargs[i], i).split("<br>")) {
                    stBinary1.drawText(textX[i], lineY, 9, part);
                    lineY -= 10;
                }
            }
        }
    }

    /**
     * Same layout as drawDiamondChart, fixed to slot 2 and titled Sarva-Ashtakavarga. Each value
     * is a single 11-point string drawn 20 right of and 15 below its anchor, with no tag
     * stripping.
     */
    private void drawAshtakavargaChart(PdfWriter st1, String[] values) {
        int[] textX = new int[12];
        int[] textY = new int[12];
        int halfWidth = this.columnWidth / 2;
        textX[0] = this.columnLefts[2] + halfWidth - 35;
        textX[1] = this.columnLefts[2] + 35;
        textX[2] = this.columnLefts[2] + 3;
        textX[3] = this.columnLefts[2] + 5;
        textX[4] = this.columnLefts[2] + 3;
        textX[5] = this.columnLefts[2] + 40;
        textX[6] = this.columnLefts[2] + (this.columnWidth / 2) - 35;
        textX[7] = this.columnLefts[2] + (this.columnWidth / 2) + 50;
        textX[8] = (this.columnLefts[2] + this.columnWidth) - 55;
        textX[9] = this.columnLefts[2] + (this.columnWidth / 2) + 55;
        textX[10] = (this.columnLefts[2] + this.columnWidth) - 45;
        textX[11] = this.columnLefts[2] + (this.columnWidth / 2) + 50;
        textY[0] = this.rowTops[2] + this.rowHeight - 30;
        textY[1] = this.rowTops[2] + this.rowHeight - 10;
        textY[2] = this.rowTops[2] + this.rowHeight - 65;
        textY[3] = this.rowTops[2] + (this.rowHeight / 2) + 20;
        textY[4] = this.rowTops[2] + 90;
        textY[5] = this.rowTops[2] + 35;
        textY[6] = this.rowTops[2] + 70;
        textY[7] = this.rowTops[2] + 35;
        textY[8] = this.rowTops[2] + 90;
        textY[9] = this.rowTops[2] + (this.rowHeight / 2) + 20;
        textY[10] = this.rowTops[2] + this.rowHeight - 65;
        textY[11] = this.rowTops[2] + this.rowHeight - 10;
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[2], this.headerTops[2], 9, "Sarva-Ashtakavarga");
        st1.writeRaw("0 0 0 rg\n");
        setFont(st1, false);
        st1.drawRect(this.columnLefts[2], this.rowTops[2], this.columnWidth, this.rowHeight);
        st1.drawLine(this.columnLefts[2] + (this.columnWidth / 3), this.rowTops[2],
                this.columnLefts[2] + (this.columnWidth / 3), this.rowTops[2] + this.rowHeight);
        st1.drawLine(this.columnLefts[2] + ((this.columnWidth / 3) * 2), this.rowTops[2],
                this.columnLefts[2] + ((this.columnWidth / 3) * 2), this.rowTops[2] + this.rowHeight);
        st1.drawLine(this.columnLefts[2], this.rowTops[2] + (this.rowHeight / 3),
                this.columnLefts[2] + this.columnWidth, this.rowTops[2] + (this.rowHeight / 3));
        st1.drawLine(this.columnLefts[2], this.rowTops[2] + ((this.rowHeight / 3) * 2),
                this.columnLefts[2] + this.columnWidth, this.rowTops[2] + ((this.rowHeight / 3) * 2));
        st1.drawLine(this.columnLefts[2], this.rowTops[2],
                this.columnLefts[2] + (this.columnWidth / 3), this.rowTops[2] + (this.rowHeight / 3));
        st1.drawLine(this.columnLefts[2], this.rowTops[2] + this.rowHeight,
                this.columnLefts[2] + (this.columnWidth / 3),
                (this.rowTops[2] + this.rowHeight) - (this.rowHeight / 3));
        st1.drawLine(this.columnLefts[2] + this.columnWidth, this.rowTops[2],
                this.columnLefts[2] + ((this.columnWidth / 3) * 2),
                this.rowTops[2] + (this.rowHeight / 3));
        st1.drawLine(this.columnLefts[2] + this.columnWidth, this.rowTops[2] + this.rowHeight,
                this.columnLefts[2] + ((this.columnWidth / 3) * 2),
                (this.rowTops[2] + this.rowHeight) - (this.rowHeight / 3));
        for (int i = 0; i < 12; i++) {
            if (values[i] != null) {
                st1.drawText(textX[i] + 20, textY[i] - 15, 11, values[i]);
            }
        }
    }

    /**
     * Draws the Sarva-Ashtakavarga values in slot 2 on the North-style layout: an outer box, both
     * diagonals and a diamond joining the side midpoints. values is indexed by sign and is rotated
     * so the sign of inputEvents[0] sits in the first region, and every region gets its sign
     * number.
     */
    private void drawSarvaAshtakavargaChart(PdfWriter st1, String[] values) {
        int[] numberX = new int[12];
        int[] textX = new int[12];
        int left = this.columnLefts[2];
        int top = this.rowTops[2];
        int half = this.columnWidth / 2;
        textX[0] = half + left - 35;
        textX[1] = left + 40;
        textX[2] = left + 3;
        textX[3] = left + 35;
        textX[4] = left + 3;
        textX[5] = left + 40;
        textX[6] = this.columnWidth / 2 + left - 35;
        textX[7] = this.columnWidth / 2 + left + 40;
        textX[8] = this.columnWidth + left - 50;
        textX[9] = this.columnWidth / 2 + left + 35;
        textX[10] = this.columnWidth + left - 50;
        textX[11] = this.columnWidth / 2 + left + 40;
        int[] textY = new int[12];
        textY[0] = top + this.rowHeight - 60;
        textY[1] = top + this.rowHeight - 10;
        textY[2] = top + this.rowHeight - 65;
        textY[3] = this.rowHeight / 2 + top + 10;
        textY[4] = top + 80;
        textY[5] = top + 35;
        textY[6] = this.rowHeight / 2 + top - 60;
        textY[7] = top + 35;
        textY[8] = top + 85;
        textY[9] = this.rowHeight / 2 + top + 10;
        textY[10] = top + this.rowHeight - 65;
        textY[11] = top + this.rowHeight - 10;
        // numberX and numberY place the small sign numbers; textX and textY place the values.
        numberX[0] = this.columnWidth / 2 + left - 5;
        numberX[1] = left + 60;
        numberX[2] = left + 50;
        numberX[3] = this.columnWidth / 2 + left - 20;
        numberX[4] = left + 50;
        numberX[5] = left + 60;
        numberX[6] = this.columnWidth / 2 + left - 5;
        numberX[7] = left + this.columnWidth - 75;
        numberX[8] = left + this.columnWidth - 60;
        numberX[9] = this.columnWidth / 2 + left + 15;
        numberX[10] = left + this.columnWidth - 60;
        numberX[11] = left + this.columnWidth - 75;
        int[] numberY = {this.rowHeight / 2 + top + 10, top + this.rowHeight - 60, top + this.rowHeight - 80, top + this.rowHeight / 2,
                top + 70, top + 55, this.rowHeight / 2 + top - 15, top + 55, top + 70, top + this.rowHeight / 2,
                top + this.rowHeight - 75, top + this.rowHeight - 60};
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[2], this.headerTops[2], 9, "Sarva-Ashtakavarga");
        st1.writeRaw("0 0 0 rg\n");
        setFont(st1, false);
        st1.drawRect(left, top, this.columnWidth, this.rowHeight);
        st1.drawLine(left, top, this.columnWidth + left, this.rowHeight + top);
        st1.drawLine(this.columnWidth + left, top, left, this.rowHeight + top);
        st1.drawLine(left, this.rowHeight / 2 + top, this.columnWidth / 2 + left, top);
        st1.drawLine(this.columnWidth / 2 + left, top, left + this.columnWidth, this.rowHeight / 2 + top);
        st1.drawLine(left, this.rowHeight / 2 + top, this.columnWidth / 2 + left, top + this.rowHeight);
        st1.drawLine(this.columnWidth / 2 + left, top + this.rowHeight, left + this.columnWidth, top + this.rowHeight / 2);
        // rotate the values so the Lagna sign is shown in the first house
        String[] rotated = new String[12];
        // With sign index 3, rotated[0] is values[3], the numbers read 4, 5, ..., 12, 1, 2, 3, and
        // the values wrap from index 11 back to 0.
        int sign = this.horoscope.getInputEvents()[0].getIndex();
        int firstHouse = sign + 1;
        for (int i = 0; i < 12; i++) {
            rotated[i] = values[sign];
            if (++sign == 12) {
                sign = 0;
            }
        }
        for (int i = 0; i < 12; i++) {
            if (rotated[i] != null) {
                st1.drawText(textX[i] + 15, textY[i] - 15, 11, rotated[i]);
            }
            // houseNumberText brings sums above 12 back into the range 1 to 12.
            st1.drawText(numberX[i], numberY[i], 8, houseNumberText(firstHouse + i));
        }
    }

    /**
     * Draws a chart on the North-style layout in any slot. The Lagna region is the first entry of
     * varargs containing "As" or "Lg", the markers the two planetAbbrevs tables start with. The
     * slots are rotated so that entry comes first, and the sign numbers follow from its index.
     */
    private void drawNorthIndianChart(PdfWriter st1, int chartIndex, String title, String[] varargs) {
        int[] numberX = new int[12];
        int[] textX = new int[12];
        int left = this.columnLefts[chartIndex];
        int top = this.rowTops[chartIndex];
        int half = this.columnWidth / 2;
        textX[0] = half + left - 35;
        textX[1] = left + 40;
        textX[2] = left + 3;
        textX[3] = left + 35;
        textX[4] = left + 3;
        textX[5] = left + 40;
        textX[6] = this.columnWidth / 2 + left - 35;
        textX[7] = this.columnWidth / 2 + left + 40;
        textX[8] = this.columnWidth + left - 50;
        textX[9] = this.columnWidth / 2 + left + 35;
        textX[10] = this.columnWidth + left - 50;
        textX[11] = this.columnWidth / 2 + left + 40;
        int[] textY = new int[12];
        textY[0] = top + this.rowHeight - 60;
        textY[1] = top + this.rowHeight - 10;
        textY[2] = top + this.rowHeight - 65;
        textY[3] = this.rowHeight / 2 + top + 10;
        textY[4] = top + 80;
        textY[5] = top + 35;
        textY[6] = this.rowHeight / 2 + top - 60;
        textY[7] = top + 35;
        textY[8] = top + 85;
        textY[9] = this.rowHeight / 2 + top + 10;
        textY[10] = top + this.rowHeight - 65;
        textY[11] = top + this.rowHeight - 10;
        numberX[0] = this.columnWidth / 2 + left - 5;
        numberX[1] = left + 60;
        numberX[2] = left + 50;
        numberX[3] = this.columnWidth / 2 + left - 20;
        numberX[4] = left + 50;
        numberX[5] = left + 60;
        numberX[6] = this.columnWidth / 2 + left - 5;
        numberX[7] = left + this.columnWidth - 75;
        numberX[8] = left + this.columnWidth - 60;
        numberX[9] = this.columnWidth / 2 + left + 15;
        numberX[10] = left + this.columnWidth - 60;
        numberX[11] = left + this.columnWidth - 75;
        int[] numberY = {this.rowHeight / 2 + top + 10, top + this.rowHeight - 60, top + this.rowHeight - 80, top + this.rowHeight / 2,
                top + 70, top + 55, this.rowHeight / 2 + top - 15, top + 55, top + 70, top + this.rowHeight / 2,
                top + this.rowHeight - 75, top + this.rowHeight - 60};
        setFont(st1, true);
        setBlueFill(st1);
        st1.drawText(this.columnLefts[chartIndex], this.headerTops[chartIndex], 9, title);
        st1.writeRaw("0 0 0 rg\n");
        setFont(st1, false);
        st1.drawRect(this.columnLefts[chartIndex], this.rowTops[chartIndex], this.columnWidth, this.rowHeight);
        st1.drawLine(left, top, this.columnWidth + left, this.rowHeight + top);
        st1.drawLine(this.columnWidth + left, top, left, this.rowHeight + top);
        st1.drawLine(left, this.rowHeight / 2 + top, this.columnWidth / 2 + left, top);
        st1.drawLine(this.columnWidth / 2 + left, top, left + this.columnWidth, this.rowHeight / 2 + top);
        st1.drawLine(left, this.rowHeight / 2 + top, this.columnWidth / 2 + left, top + this.rowHeight);
        st1.drawLine(this.columnWidth / 2 + left, top + this.rowHeight, left + this.columnWidth, top + this.rowHeight / 2);
        // find the Lagna sign and rotate the slots so it is shown in the first house
        String[] rotated = new String[12];
        int sign = 0;
        // If no entry has a marker, sign falls back to 1, so rotation starts at index 1 and
        // numbering at 2. With the marker at index 5, numbering starts at 6.
        while (true) {
            if (sign >= 12) {
                sign = 1;
                break;
            }
            String slot = varargs[sign];
            if (slot != null && (slot.contains("As") || varargs[sign].contains("Lg"))) {
                break;
            }
            sign++;
        }
        int firstHouse = sign + 1;
        for (int i = 0; i < 12; i++) {
            rotated[i] = varargs[sign];
            if (++sign == 12) {
                sign = 0;
            }
        }
        for (int i = 0; i < 12; i++) {
            // Tags are stripped in the rotated copy only, so varargs itself is left unchanged.
            if (rotated[i] != null) {
                rotated[i] = stripFontTags(rotated[i]);
                int lineY = textY[i];
                for (String s2 : AstroHelpers.formatDisplayText(rotated[i], i).split("<br>")) {
                    st1.drawText(textX[i], lineY, 9, s2);
                    lineY -= 10;
                }
            }
            st1.drawText(numberX[i], numberY[i], 8, houseNumberText(firstHouse + i));
        }
    }

    /**
     * Draws a chart as a four-by-four grid whose 12 outer cells hold the slots and whose centre
     * stays open. Slot 0 is the second cell of the top row and the slots run clockwise, so slot 11
     * is the top-left corner. Entries are cleaned in place, which changes the caller's array.
     */
    private void drawSouthIndianChart(PdfWriter stProgress, int chartIndex, String title, String[] slots) {
        int[] textX = new int[12];
        // With the A4 box, cells are 66 wide and 75 tall.
        int w = this.columnWidth / 4;
        int cellHeight = this.rowHeight / 4;
        textX[0] = this.columnLefts[chartIndex] + w + 3;
        textX[1] = this.columnLefts[chartIndex] + (w * 2) + 3;
        textX[2] = this.columnLefts[chartIndex] + (w * 3) + 3;
        textX[3] = this.columnLefts[chartIndex] + (w * 3) + 3;
        textX[4] = this.columnLefts[chartIndex] + (w * 3) + 3;
        textX[5] = this.columnLefts[chartIndex] + (w * 3) + 3;
        textX[6] = this.columnLefts[chartIndex] + (w * 2) + 3;
        textX[7] = this.columnLefts[chartIndex] + w + 3;
        textX[8] = this.columnLefts[chartIndex] + 3;
        textX[9] = this.columnLefts[chartIndex] + 3;
        textX[10] = this.columnLefts[chartIndex] + 3;
        textX[11] = this.columnLefts[chartIndex] + 3;
        // Baselines sit 13 below the top of each cell row. Because y grows upward, rowTop +
        // cellHeight * 4 is the top row.
        int[] textY = {this.rowTops[chartIndex] + (cellHeight * 4) - 13, this.rowTops[chartIndex] + (cellHeight * 4) - 13,
                this.rowTops[chartIndex] + (cellHeight * 4) - 13, this.rowTops[chartIndex] + (cellHeight * 3) - 13,
                this.rowTops[chartIndex] + (cellHeight * 2) - 13, this.rowTops[chartIndex] + cellHeight - 13,
                this.rowTops[chartIndex] + cellHeight - 13, this.rowTops[chartIndex] + cellHeight - 13,
                this.rowTops[chartIndex] + cellHeight - 13, this.rowTops[chartIndex] + (cellHeight * 2) - 13,
                this.rowTops[chartIndex] + (cellHeight * 3) - 13, this.rowTops[chartIndex] + (cellHeight * 4) - 13};
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[chartIndex], this.headerTops[chartIndex], 9, title);
        stProgress.writeRaw("0 0 0 rg\n");
        setFont(stProgress, false);
        stProgress.drawRect(this.columnLefts[chartIndex], this.rowTops[chartIndex], this.columnWidth, this.rowHeight);
        // Full-height lines at w and 3w, and short lines at 2w only through the top and bottom
        // rows. The horizontals likewise leave the central two-by-two block open.
        stProgress.drawLine(this.columnLefts[chartIndex] + w, this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + w, this.rowTops[chartIndex] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[chartIndex] + (w * 3), this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + (w * 3), this.rowTops[chartIndex] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[chartIndex] + (w * 2), this.rowTops[chartIndex],
                this.columnLefts[chartIndex] + (w * 2), this.rowTops[chartIndex] + cellHeight);
        stProgress.drawLine(this.columnLefts[chartIndex] + (w * 2), this.rowTops[chartIndex] + (cellHeight * 3),
                this.columnLefts[chartIndex] + (w * 2), this.rowTops[chartIndex] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + cellHeight,
                this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + cellHeight);
        stProgress.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + (cellHeight * 3),
                this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + (cellHeight * 3));
        stProgress.drawLine(this.columnLefts[chartIndex], this.rowTops[chartIndex] + (cellHeight * 2),
                this.columnLefts[chartIndex] + w, this.rowTops[chartIndex] + (cellHeight * 2));
        stProgress.drawLine(this.columnLefts[chartIndex] + (w * 3), this.rowTops[chartIndex] + (cellHeight * 2),
                this.columnLefts[chartIndex] + this.columnWidth, this.rowTops[chartIndex] + (cellHeight * 2));
        for (int i2 = 0; i2 < 12; i2++) {
            if (slots[i2] != null) {
                slots[i2] = stripFontTags(slots[i2]);
                int lineY = textY[i2];
                // Only charts whose title starts with "Hora" pass through formatDisplayText; other
                // entries are split on "<br>" as they are.
                String[] lines = (title.startsWith("Hora") ? AstroHelpers.formatDisplayText(slots[i2], i2) : slots[i2]).split("<br>");
                // Entries with one or two lines are lowered by a quarter cell, 18 points, so they
                // sit nearer the middle.
                if (lines.length < 3) {
                    lineY -= cellHeight / 4;
                }
                for (String line : lines) {
                    stProgress.drawText(textX[i2], lineY, 9, line);
                    lineY -= 10;
                }
            }
        }
    }

    /**
     * South-style grid fixed to slot 2 for the Sarva-Ashtakavarga values. Each cell gets one
     * 11-point string, drawn 20 right of and 25 below the cell's baseline, with no rotation and no
     * tag stripping.
     */
    private void drawSarvaAshtakavarga(PdfWriter stProgress, String[] slots) {
        int[] textX = new int[12];
        int w = this.columnWidth / 4;
        int cellHeight = this.rowHeight / 4;
        textX[0] = this.columnLefts[2] + w + 3;
        textX[1] = this.columnLefts[2] + (w * 2) + 3;
        textX[2] = this.columnLefts[2] + (w * 3) + 3;
        textX[3] = this.columnLefts[2] + (w * 3) + 3;
        textX[4] = this.columnLefts[2] + (w * 3) + 3;
        textX[5] = this.columnLefts[2] + (w * 3) + 3;
        textX[6] = this.columnLefts[2] + (w * 2) + 3;
        textX[7] = this.columnLefts[2] + w + 3;
        textX[8] = this.columnLefts[2] + 3;
        textX[9] = this.columnLefts[2] + 3;
        textX[10] = this.columnLefts[2] + 3;
        textX[11] = this.columnLefts[2] + 3;
        int[] textY = {this.rowTops[2] + (cellHeight * 4) - 13, this.rowTops[2] + (cellHeight * 4) - 13,
                this.rowTops[2] + (cellHeight * 4) - 13, this.rowTops[2] + (cellHeight * 3) - 13,
                this.rowTops[2] + (cellHeight * 2) - 13, this.rowTops[2] + cellHeight - 13,
                this.rowTops[2] + cellHeight - 13, this.rowTops[2] + cellHeight - 13,
                this.rowTops[2] + cellHeight - 13, this.rowTops[2] + (cellHeight * 2) - 13,
                this.rowTops[2] + (cellHeight * 3) - 13, this.rowTops[2] + (cellHeight * 4) - 13};
        setFont(stProgress, true);
        setBlueFill(stProgress);
        stProgress.drawText(this.columnLefts[2], this.headerTops[2], 9, "Sarva-Ashtakavarga");
        stProgress.writeRaw("0 0 0 rg\n");
        setFont(stProgress, false);
        stProgress.drawRect(this.columnLefts[2], this.rowTops[2], this.columnWidth, this.rowHeight);
        stProgress.drawLine(this.columnLefts[2] + w, this.rowTops[2],
                this.columnLefts[2] + w, this.rowTops[2] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[2] + (w * 3), this.rowTops[2],
                this.columnLefts[2] + (w * 3), this.rowTops[2] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[2] + (w * 2), this.rowTops[2],
                this.columnLefts[2] + (w * 2), this.rowTops[2] + cellHeight);
        stProgress.drawLine(this.columnLefts[2] + (w * 2), this.rowTops[2] + (cellHeight * 3),
                this.columnLefts[2] + (w * 2), this.rowTops[2] + this.rowHeight);
        stProgress.drawLine(this.columnLefts[2], this.rowTops[2] + cellHeight,
                this.columnLefts[2] + this.columnWidth, this.rowTops[2] + cellHeight);
        stProgress.drawLine(this.columnLefts[2], this.rowTops[2] + (cellHeight * 3),
                this.columnLefts[2] + this.columnWidth, this.rowTops[2] + (cellHeight * 3));
        stProgress.drawLine(this.columnLefts[2], this.rowTops[2] + (cellHeight * 2),
                this.columnLefts[2] + w, this.rowTops[2] + (cellHeight * 2));
        stProgress.drawLine(this.columnLefts[2] + (w * 3), this.rowTops[2] + (cellHeight * 2),
                this.columnLefts[2] + this.columnWidth, this.rowTops[2] + (cellHeight * 2));
        for (int i2 = 0; i2 < 12; i2++) {
            if (slots[i2] != null) {
                stProgress.drawText(textX[i2] + 20, textY[i2] - 25, 11, slots[i2]);
            }
        }
    }

    /**
     * Maps a cell index to the x and y of a three-by-three grid read row by row: 0 to 2 at y 751,
     * 3 to 5 at 511 and 6 to 8 at 271, with x values 30, 218 and 406. Index 4 gives (218, 511).
     * Any index outside 1 to 8, including 0, keeps the first cell's (30, 751).
     */
    private int[] getHouseCoordinates(int index) {
        int[] coords = {this.firstColumnX, this.rightEdgeX};
        switch (index) {
            case 1:
                coords[0] = this.secondColumnX;
                break;
            case 2:
                coords[0] = this.thirdColumnX;
                break;
            case 3:
                coords[1] = this.secondRightEdgeX;
                break;
            case 4:
                coords[0] = this.secondColumnX;
                coords[1] = this.secondRightEdgeX;
                break;
            case 5:
                coords[0] = this.thirdColumnX;
                coords[1] = this.secondRightEdgeX;
                break;
            case 6:
                coords[1] = this.thirdRightEdgeX;
                break;
            case 7:
                coords[0] = this.secondColumnX;
                coords[1] = this.thirdRightEdgeX;
                break;
            case 8:
                coords[0] = this.thirdColumnX;
                coords[1] = this.thirdRightEdgeX;
                break;
        }
        return coords;
    }

    /**
     * Wraps a 1-based count into the range 1 to 12: 12 gives "12", 13 gives "1" and 24 gives "12".
     */
    private String houseNumberText(int number) {
        int house = number % 12;
        return String.valueOf(house != 0 ? house : 12);
    }

    /**
     * Reports the saved file name, status, report code and Uri to the activity if it still exists
     * and is neither finishing nor destroyed; otherwise the result is dropped.
     */
    private void openViewerActivity() {
        HoroscopeActivity horoscopeScreen = (HoroscopeActivity) this.activityRef.get();
        if (horoscopeScreen != null && !horoscopeScreen.isFinishing() && !horoscopeScreen.isDestroyed()) {
            horoscopeScreen.onPdfSaved(this.fileName, this.status, this.reportCode, this.outputUri);
        }
    }

    /**
     * Writes the PDF text as UTF-8 bytes and returns 1, or returns 0 when the target cannot be
     * created or opened. Without a document directory, it writes into a fixed folder under
     * external storage, creating it if needed. With one, it creates a new PDF document there and
     * records its Uri. I/O exceptions propagate to the caller.
     */
    private int savePdf(String name, String content) throws IOException {
        if (this.outputDir == null) {
            File file = new File(Environment.getExternalStorageDirectory(), "JyotishApp");
            if (!file.exists() && !file.mkdirs()) {
                return 0;
            }
            // The file is opened by name in that folder, and an existing file of the same name is
            // overwritten.
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/JyotishApp", name));
            try {
                fos.write(content.getBytes(StandardCharsets.UTF_8));
            } finally {
                fos.close();
            }
            return 1;
        }
        // outputDir is replaced by the created document, so after this call it no longer refers to
        // the directory. A null result returns 0.
        this.outputDir = this.outputDir.createFile("application/pdf", name.replaceAll(".pdf", ""));
        DocumentFile documentFile = this.outputDir;
        if (documentFile == null) {
            return 0;
        }
        // outputUri is set only on this path and reaches the activity through openViewerActivity.
        this.outputUri = documentFile.getUri();
        OutputStream os = this.resolver.openOutputStream(this.outputUri);
        if (os == null) {
            return 0;
        }
        try {
            os.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            os.close();
        }
        return 1;
    }

    /**
     * Removes the closing font tag and a fixed set of opening font tags, some of them also in a
     * form with "###" in place of the space. Other markup is left as it is.
     */
    private String stripFontTags(String str) {
        return str.replace("</font>", "").replace("<font color='#031DA7'>", "").replace("<font color='#028802'>", "")
                .replace("<font###color='#031DA7'>", "").replace("<font###color='#028802'>", "")
                .replace("<font color='#036303'>", "").replace("<font color='#76D1FE'>", "")
                .replace("<font###color='#76D1FE'>", "");
    }

    /**
     * Writes a fixed setDay value for calcMode 0..8 (as KPChartFragment.applyAyanamsha does), and 0
     * for any other. The caller saves getDay() first and restores it afterwards.
     */
    private void setChartTypeOption(int calcMode) {
        // calcMode 5 has no case and gets 0 through the default branch.
        switch (calcMode) {
            case 0: this.settings.setDay(11); break;
            case 1: this.settings.setDay(2); break;
            case 2: this.settings.setDay(12); break;
            case 3: this.settings.setDay(13); break;
            case 4: this.settings.setDay(9); break;
            case 6: this.settings.setDay(1); break;
            case 7: this.settings.setDay(3); break;
            case 8: this.settings.setDay(4); break;
            default: this.settings.setDay(0); break;
        }
    }

    /**
     * Selects the standard Type1 Helvetica or Helvetica-Bold font with WinAnsiEncoding through
     * addFont; callers switch it before each run of text that needs a different weight.
     */
    private void setFont(PdfWriter st1, boolean bold) {
        if (bold) {
            st1.addFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
        } else {
            st1.addFont("Type1", "Helvetica", "WinAnsiEncoding");
        }
    }

    /**
     * Draws the KP section. It recomputes all entries with KP options, draws the KP positions
     * table and the KP Rashi/Cusp and Navamsa charts, and then draws four more pages (house
     * details, significators, aspects and Nakshatra Nadi), each starting its own page. The day
     * option in settings is switched for the calculations and restored before those later pages.
     */
    private void drawKpPlanetaryPositions(PdfWriter stBinary1, Lanvomex horoscope, int chartStyle, String pdfTitle) {
        PanchangaData[] ayaPlanetList;
        ArrayBundle kpBundle;
        RecordData kpRecord;
        ArrayList levelTable;
        int y0 = this.pageHeight;
        int x0 = this.columnLefts[0] + ((this.columnWidth * 2) / 6);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y0 - 60, 9, "KP Details: Planetary Positions for Rashi Chart");
        stBinary1.writeRaw("0 0 0 rg\n");
        // Saved so it can be restored once the charts are drawn.
        int swap = this.settings.getDay();
        int calcMode = this.settings.getCalcMode();
        setChartTypeOption(calcMode);
        PanchangaData[] ayaPrefs = Panchanga.computeAllEntries(this.birthDetails, true, this.settings);
        // A non-zero horary number replaces the first entry with the result of
        // DegreeTimeSolver.solveTransition.
        if (this.birthDetails.getAyanamsa() != 0) {
            ayaPrefs[0] = DegreeTimeSolver.solveTransition(ayaPrefs[0], this.birthDetails, this.settings);
        }
        // Every later KP table and chart uses ayaPlanetList, with Fortuna added by withFortuna.
        ayaPlanetList = ChartBuilder.withFortuna(ayaPrefs);
        kpBundle = Almanac.buildChartLabels(ayaPlanetList, 0, this.settings);
        // kpRecord comes from buildDetailedChart with option 2 and is reused by the charts and the
        // four following pages.
        kpRecord = Almanac.buildDetailedChart(ayaPlanetList, 2, this.settings);
        levelTable = ChartBuilder.buildPlanetDetails(ayaPlanetList, this.planetNames,
                this.nakshatraLordNames, this.rashiNames, this.lordNames);
        // The value shown is ayaPlanetList[0].getDuration formatted in degrees, labelled by the
        // ayanamsa chosen through calcMode.
        String ayaKp = AstroConstants.ayanamsaLabels[calcMode] + " Ayanamsa: " + Almanac.formatDegrees(ayaPlanetList[0].getDuration(), 1, 0);
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] - 55, this.columnWidth * 2, this.rowHeight + 75);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0] + 30, y0 - 90, 9, "Planet");
        stBinary1.drawLine(x0, this.rowTops[0] - 55, x0, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 10, y0 - 90, 9, "RL   NL   SL   SSL");
        stBinary1.drawLine(x0 + 100, this.rowTops[0] - 55, x0 + 100, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 115, y0 - 90, 9, "Degree");
        stBinary1.drawLine(x0 + 165, this.rowTops[0] - 55, x0 + 165, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 200, y0 - 90, 9, "Rashi");
        stBinary1.drawLine(x0 + 275, this.rowTops[0] - 55, x0 + 275, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 315, y0 - 90, 9, "Nakshatra");
        stBinary1.drawLine(x0 + 400, this.rowTops[0] - 55, x0 + 400, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 410, y0 - 90, 9, "Paada");
        stBinary1.writeRaw("0 0 0 rg\n");
        int y3 = y0 - 90;
        setFont(stBinary1, false);
        // Fixed position near the top right of the page.
        stBinary1.drawText(385, 782, 9, "[ " + ayaKp + " ]");
        for (int row = 1; row < levelTable.size(); row++) {
            String[] cells = ((ChartRecord) levelTable.get(row)).getItems();
            int x22 = this.columnLefts[0];
            int x3 = x22 + ((this.columnWidth * 2) / 6);
            y3 -= 25;
            stBinary1.drawText(x22 + 5, y3, 9, cells[0].replaceAll("<br>", " "));
            stBinary1.drawText(x3 + 10, y3, 9, cells[1] + "   " + cells[2] + "   " + cells[3] + "   " + cells[4]);
            stBinary1.drawText(x3 + 115, y3, 9, cells[5]);
            stBinary1.drawText(x3 + 175, y3, 9, cells[6]);
            stBinary1.drawText(x3 + 285, y3, 9, cells[7]);
            stBinary1.drawText(x3 + 418, y3, 9, cells[8]);
        }
        // A horary number of 0 is printed as dashes, as on the details page.
        if (this.birthDetails.getAyanamsa() == 0) {
            stBinary1.drawText(this.columnLefts[0] + 5, this.rowTops[0] - 70, 9, "[ KP Horary Number : -- ]");
        } else {
            stBinary1.drawText(this.columnLefts[0] + 5, this.rowTops[0] - 70, 9, "[ KP Horary Number : " + this.birthDetails.getAyanamsa() + " ]");
        }
        stBinary1.drawText(this.columnLefts[0] + 260, this.rowTops[0] - 70, 8, "[ RL - Rashi Lord, NL - Nakshatra Lord, SL - Sub Lord, SSL - Sub Sub Lord ]");
        String[] kpRashiSlots;
        // chartStyle 0 takes its slots from formatMixedLines; other styles take them from
        // formatHouseLines.
        if (chartStyle == 0) {
            kpRashiSlots = Almanac.formatMixedLines(ayaPlanetList, kpRecord, this.settings);
        } else {
            kpRashiSlots = Almanac.formatHouseLines(ayaPlanetList, kpRecord, this.settings);
        }
        drawChart(stBinary1, 4, "KP Rashi / Cusp Chart", chartStyle, kpRashiSlots);
        drawChart(stBinary1, 5, "KP Navamsa Chart", chartStyle, kpBundle.getNames());
        // Restored only after the entries and charts are built, so the following pages see the
        // caller's value.
        this.settings.setDay(swap);
        drawKpBhavaPage(stBinary1, horoscope, ayaPlanetList, kpRecord, chartStyle, pdfTitle);
        drawKpSignificatorsPage(stBinary1, pdfTitle, ayaPlanetList, kpRecord);
        drawAspectsPage(stBinary1, pdfTitle, ayaPlanetList, kpRecord, true);
        drawNakshatraNadiPage(stBinary1, pdfTitle, ayaPlanetList, kpRecord);
    }

    /**
     * Draws two Arudha tables, one built with setUseAmanta(true) and one with false, and restores
     * the previous flag at the end. The upper table has six columns; the lower one shows padas two
     * per line.
     */
    private void drawBhavaArudhas(PdfWriter stBinary1, PanchangaData[] planets) {
        ArrayList obj;
        ArrayList obj2;
        int y0 = this.pageHeight;
        int x0 = this.columnLefts[0] + ((this.columnWidth * 2) / 6);
        boolean backupSetting = this.settings.isUseAmanta();
        this.settings.setUseAmanta(true);
        obj = ChartBuilder.buildPadaTable(planets, this.settings, this.rashiNames, this.nakshatraLordNames);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y0 - 60, 9, "Bhava Arudhas (Based on D-1 Bhava):");
        stBinary1.writeRaw("0 0 0 rg\n");
        setFont(stBinary1, false);
        // isUseFullDay decides which Arudha exception note is printed.
        if (this.settings.isUseFullDay()) {
            stBinary1.drawText(380, y0 - 60, 9, "[ Arudha Setting: Exceptions applied ]");
        } else {
            stBinary1.drawText(380, y0 - 60, 9, "[ Arudha Setting: Exceptions not applied ]");
        }
        setFont(stBinary1, true);
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] - 70, this.columnWidth * 2, this.rowHeight + 90);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 10, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 10);
        setTealFill(stBinary1);
        int y = y0 - 90;
        stBinary1.drawText(this.columnLefts[0] + 25, y, 9, "Pada");
        stBinary1.drawLine(x0 + 10, this.rowTops[0] - 70, x0 + 10, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 25, y, 9, "Degree");
        stBinary1.drawLine(x0 + 75, this.rowTops[0] - 70, x0 + 75, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 110, y, 9, "Rashi");
        stBinary1.drawLine(x0 + 175, this.rowTops[0] - 70, x0 + 175, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 205, y, 9, "Nakshatra");
        stBinary1.drawLine(x0 + 295, this.rowTops[0] - 70, x0 + 295, this.rowTops[0] + this.rowHeight + 20);
        stBinary1.drawText(x0 + 305, y, 9, "Paada");
        stBinary1.drawLine(x0 + 345, this.rowTops[0] - 70, x0 + 345, this.rowTops[0] + this.rowHeight + 20);
        // x0 moves by 360 for the last heading only.
        x0 += 360;
        stBinary1.drawText(x0, y, 9, "Nakshatra Lord");
        stBinary1.writeRaw("0 0 0 rg\n");
        setFont(stBinary1, false);
        // Upper rows step 30 from a first row at 722; each record needs six items.
        for (int row = 1; row < obj.size(); row++) {
            String[] cells = ((ChartRecord) obj.get(row)).getItems();
            int x22 = this.columnLefts[0];
            int x3 = x22 + ((this.columnWidth * 2) / 6);
            y -= 30;
            stBinary1.drawText(x22 + 5, y, 9, cells[0]);
            stBinary1.drawText(x3 + 20, y, 9, cells[1]);
            stBinary1.drawText(x3 + 85, y, 9, cells[2]);
            stBinary1.drawText(x3 + 185, y, 9, cells[3]);
            stBinary1.drawText(x3 + 315, y, 9, cells[4]);
            stBinary1.drawText(x3 + 355, y, 9, cells[5]);
        }
        setFont(stBinary1, true);
        this.settings.setUseAmanta(false);
        obj2 = ChartBuilder.buildPadaTable(planets, this.settings, this.rashiNames, this.nakshatraLordNames);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0], y - 40, 9, "Bhava Arudhas (Based on D-1 Rashi):");
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[0], 120, this.columnWidth * 2, 220);
        stBinary1.drawLine(this.columnLefts[0], 310, (this.columnWidth * 2) + 30, 310);
        setTealFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0] + 35, 325, 9, "Pada");
        stBinary1.drawLine(140, 120, 140, 340);
        stBinary1.drawText(this.columnLefts[0] + 170, 325, 9, "Rashi");
        stBinary1.drawLine(290, 120, 290, 340);
        stBinary1.drawText(330, 325, 9, "Pada");
        stBinary1.drawLine(410, 120, 410, 340);
        stBinary1.drawText(470, 325, 9, "Rashi");
        stBinary1.writeRaw("0 0 0 rg\n");
        // The lower rows start 105 below the last upper row, while their box stays fixed at 120 to
        // 340.
        y -= 75;
        setFont(stBinary1, false);
        // two padas per line
        for (int row = 1; row < obj2.size(); row += 2) {
            String[] cells = ((ChartRecord) obj2.get(row)).getItems();
            y -= 30;
            stBinary1.drawText(40, y, 9, cells[0]);
            stBinary1.drawText(160, y, 9, cells[1]);
            String[] cells2 = ((ChartRecord) obj2.get(row + 1)).getItems();
            stBinary1.drawText(310, y, 9, cells2[0]);
            stBinary1.drawText(430, y, 9, cells2[1]);
        }
        this.settings.setUseAmanta(backupSetting);
    }

    /**
     * Draws the Shodhana pages: a 9-row table over 12 signs plus a total, an Ashtakavarga chart of
     * the Total row in slot 2 and a Shodhya Pinda table in slot 3, then two more pages of sign
     * tables. method 1 labels the table Varahamihira; any other value gives Parashara.
     */
    private void drawShodhanaTable(PdfWriter stBinary1, Lanvomex horoscope, String pdfTitle, int method, int chartStyle) {
        String methodLabel;
        int y0 = this.pageHeight;
        String[] str14 = new String[12];
        int x0 = this.columnLefts[0] + ((this.columnWidth * 2) / 6);
        String[][] tithiTable = horoscope.getTithiTable();
        String[][][] pinda = horoscope.getKaranaTable();

        if (method == 1) {
            methodLabel = " ( Varahamihira Method )";
        } else {
            methodLabel = " ( Parashara Method )";
        }

        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        // rashiLordNames supplies the titles here and for the later sign tables, using entries 0
        // and 4 to 11.
        stBinary1.drawText(this.columnLefts[0], y0 - 70, 9, this.rashiLordNames[0] + " for D-1" + methodLabel);
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0], this.columnWidth * 2, this.rowHeight);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 30, this.columnLefts[0] + (this.columnWidth * 2), this.rowTops[0] + this.rowHeight - 30);
        setTealFill(stBinary1);
        stBinary1.drawText(this.columnLefts[0] + 50, y0 - 103, 9, "Signs");
        stBinary1.drawText(this.columnLefts[0] + 5, y0 - 115, 9, "Planet");
        // Dividers after the label column and at x 525, before the total column.
        stBinary1.drawLine(x0, this.rowTops[0], x0, this.rowTops[0] + this.rowHeight);
        stBinary1.drawLine(525, this.rowTops[0], 525, this.rowTops[0] + this.rowHeight);

        // Sign numbers 32 points apart, from 151 to 503; the Total heading follows at 535.
        for (int sign = 1; sign < 13; sign++) {
            x0 += 32;
            stBinary1.drawText(x0, y0 - 110, 9, "" + sign);
        }

        x0 += 32;
        y0 -= 110;
        stBinary1.drawText(x0, y0, 9, "Total");
        stBinary1.writeRaw("0 0 0 rg\n");
        setFont(stBinary1, false);
        y0 = this.pageHeight - 110;

        // Rows 1 to 9 of tithiTable, 30 apart from 702, each with 13 cells: 12 signs and a total.
        for (int row = 1; row < 10; row++) {
            x0 = this.columnLefts[0];
            int x1 = x0 + ((this.columnWidth * 2) / 6);
            y0 -= 30;
            stBinary1.drawText(x0 + 5, y0, 9, this.planetLabels[row - 1]);

            for (int col = 1; col < 14; col++) {
                x1 += 32;
                stBinary1.drawText(x1, y0, 9, tithiTable[row][col]);
                // Row 8 is the Total row, and its 12 sign cells become the chart values.
                if (row == 8 && col < 13) {
                    str14[col - 1] = tithiTable[row][col];
                }
            }
        }

        // Rules above the last two rows.
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + 60, this.columnLefts[0] + (this.columnWidth * 2), this.rowTops[0] + 60);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + 30, this.columnLefts[0] + (this.columnWidth * 2), this.rowTops[0] + 30);

        // chartStyle picks the grid style; the chart shares the page with the table above.
        drawVargaChart(stBinary1, chartStyle, str14);

        int y = this.rowTops[3] + this.rowHeight;
        int trow = y - 30;
        String[][] bineTable = horoscope.getMoonTable();
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        stBinary1.drawText(this.columnLefts[3], this.headerTops[3], 9, "Shodhya Pinda for D-1");
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[3], this.rowTops[3], this.columnWidth, this.rowHeight);
        stBinary1.drawLine(this.columnLefts[3], trow, this.columnLefts[3] + this.columnWidth, trow);
        setTealFill(stBinary1);
        int headerY = y - 18;
        x0 = this.columnLefts[3];

        // Four columns, each 66 wide, in slot 3 starting at x 307, with dividers only between
        // columns.
        for (int i = 0; i < 4; i++) {
            stBinary1.drawText(x0 + 15, headerY, 9, bineTable[0][i]);
            x0 += 66;
            if (i != 3) {
                stBinary1.drawLine(x0, this.rowTops[3], x0, this.rowTops[3] + this.rowHeight);
            }
        }

        stBinary1.writeRaw("0 0 0 rg\n");
        setFont(stBinary1, false);
        y -= 53;

        // Eight data rows step 32 from 317.
        for (int i = 1; i < 9; i++) {
            x0 = this.columnLefts[3];

            for (int j = 0; j < 4; j++) {
                stBinary1.drawText(x0 + 20, y, 9, bineTable[i][j]);
                x0 += 66;
            }

            y -= 32;
        }

        // Two more pages of sign tables. The first two tables come from getNakshatraTable and
        // getSunTable, the rest from pinda entries 0 to 7.
        drawPageHeader(stBinary1, pdfTitle);
        drawSignTable(stBinary1, 0, "Trikona Shodhana for D-1", horoscope.getNakshatraTable());
        drawSignTable(stBinary1, 1, "Ekadhipatya Shodhana for D-1", horoscope.getSunTable());
        drawSignTable(stBinary1, 2, this.rashiLordNames[4], pinda[0]);
        drawSignTable(stBinary1, 3, this.rashiLordNames[5], pinda[1]);
        drawPageHeader(stBinary1, pdfTitle);
        drawSignTable(stBinary1, 0, this.rashiLordNames[6], pinda[2]);
        drawSignTable(stBinary1, 1, this.rashiLordNames[7], pinda[3]);
        drawSignTable(stBinary1, 2, this.rashiLordNames[8], pinda[4]);
        drawSignTable(stBinary1, 3, this.rashiLordNames[9], pinda[5]);
        drawPageHeader(stBinary1, pdfTitle);
        drawSignTable(stBinary1, 0, this.rashiLordNames[10], pinda[6]);
        drawSignTable(stBinary1, 1, this.rashiLordNames[11], pinda[7]);
    }

    /**
     * Starts its own page and draws two aspect grids from ChartBuilder.buildBalaTable: planets
     * against planets (no record) and planets against the houses of bhavaCm. A legend of aspect
     * angles, orbs and weights follows. kpMode only changes the titles.
     */
    private void drawAspectsPage(PdfWriter stBinary1, String pdfTitle, PanchangaData[] kp, RecordData bhavaCm,
                                 boolean kpMode) {
        drawPageHeader(stBinary1, pdfTitle);
        int pageTop = this.pageHeight;
        int titleY = pageTop - 60;
        int x0 = this.columnLefts[0] + 50;
        ArrayList planetTable = ChartBuilder.buildBalaTable(kp, null, this.settings, this.planetNames, true);
        ArrayList items = ChartBuilder.buildBalaTable(kp, bhavaCm, this.settings, this.planetNames, true);
        setFont(stBinary1, true);
        setBlueFill(stBinary1);
        if (kpMode) {
            stBinary1.drawText(this.columnLefts[0], titleY, 9, "KP Details: Aspect of Planets on Planets");
        } else {
            stBinary1.drawText(this.columnLefts[0], titleY, 9, "Aspect of Planets on Planets");
        }
        stBinary1.writeRaw("0 0 0 rg\n");
        stBinary1.drawRect(this.columnLefts[0], this.rowTops[0] + 35, this.columnWidth * 2, this.rowHeight - 15);
        stBinary1.drawLine(this.columnLefts[0], this.rowTops[0] + this.rowHeight - 5, (this.columnWidth * 2) + 30, this.rowTops[0] + this.rowHeight - 5);
        setTealFill(stBinary1);
        // Each header cell after the first must contain "<br>" and split into two lines; columns
        // are 40 wide from x 80.
        String[] items2 = ((ChartRecord) planetTable.get(0)).getItems();
        stBinary1.drawText(this.columnLefts[0] + 10, pageTop - 85, 8, items2[0]);
        for (int col = 1; col < items2.length; col++) {
            String[] parts = items2[col].split("<br>");
            stBinary1.drawLine(x0, this.rowTops[0] + 35, x0, this.rowTops[0] + this.rowHeight + 20);
            stBinary1.drawText(x0 + 5, pageTop - 80, 8, parts[0]);
            stBinary1.drawText(x0 + 5, pageTop - 88, 8, parts[1]);
            x0 += 40;
        }
        stBinary1.writeRaw("0 0 0 rg\n");
        int y0 = pageTop - 87;
        setFont(stBinary1, false);
        int lastRow = planetTable.size() - 1;
        for (int rowCount = 1; rowCount < planetTable.size(); rowCount++) {
            String[] cells = ((ChartRecord) planetTable.get(rowCount)).getItems();
            int x2 = this.columnLefts[0];
            int x1 = x2 + 10;
            int y1 = y0 - 22;
            // No separator is drawn under the last row.
            if (lastRow != rowCount) {
                stBinary1.drawLine(x2, y0 - 28, (this.columnWidth * 2) + 30, y0 - 28);
            }
            // Cells with one line are drawn lower and further right; two-line cells use size 8
            // over size 7.
            for (String cell : cells) {
                String[] parts = cell.split("<br>");
                if (parts.length == 1) {
                    stBinary1.drawText(x1 + 15, y0 - 19, 8, parts[0]);
                } else {
                    stBinary1.drawText(x1 + 5, y0 - 17, 8, parts[0]);
                    stBinary1.drawText(x1 + 3, y0 - 25, 7, parts[1]);
                }
                x1 += 40;
            }
            // Rows step 22 whatever their content.
            y0 = y1;
        }
        int y3 = y0 - 35;
        setFont(stBinary1, true);
        int x3 = this.columnLefts[0] + 50;
        setBlueFill(stBinary1);
        if (kpMode) {
            stBinary1.drawText(this.columnLefts[0], y3, 9, "KP Details: Aspect of Planets on KP Cusp");
        } else {
            stBinary1.drawText(this.columnLefts[0], y3, 9, "Aspect of Planets on Bhava Middle [" + AstroConstants.houseSystemNames[this.settings.getKaranaIndex()] + "]");
        }
        stBinary1.writeRaw("0 0 0 rg\n");
        // The second grid's box is fixed at 160 to 450, but its rows follow on from where the
        // first grid ended.
        stBinary1.drawRect(this.columnLefts[0], 160, this.columnWidth * 2, this.rowHeight - 10);
        stBinary1.drawLine(this.columnLefts[0], this.rowHeight + 125, (this.columnWidth * 2) + 30, this.rowHeight + 125);
        setTealFill(stBinary1);
        String[] items3 = ((ChartRecord) items.get(0)).getItems();
        stBinary1.drawText(this.columnLefts[0] + 10, y0 - 55, 8, items3[0]);
        for (int col = 1; col < items3.length; col++) {
            String[] parts = items3[col].split("<br>");
            stBinary1.drawLine(x3, 160, x3, this.rowHeight + 150);
            stBinary1.drawText(x3 + 15, y0 - 52, 8, parts[0]);
            stBinary1.drawText(x3 + 5, y0 - 60, 8, parts[1]);
            x3 += 40;
        }
        stBinary1.writeRaw("0 0 0 rg\n");
        int y4 = y0 - 62;
        setFont(stBinary1, false);
        int lastIndex = items.size() - 1;
        for (int rowCount = 1; rowCount < items.size(); rowCount++) {
            String[] cells = ((ChartRecord) items.get(rowCount)).getItems();
            int x2 = this.columnLefts[0];
            int x1 = x2 + 10;
            int y1 = y4 - 22;
            if (lastIndex != rowCount) {
                stBinary1.drawLine(x2, y4 - 28, (this.columnWidth * 2) + 30, y4 - 28);
            }
            for (String cell : cells) {
                String[] parts = cell.split("<br>");
                if (parts.length == 1) {
                    stBinary1.drawText(x1 + 15, y4 - 19, 8, parts[0]);
                } else {
                    stBinary1.drawText(x1 + 5, y4 - 16, 8, parts[0]);
                    stBinary1.drawText(x1 + 3, y4 - 24, 7, parts[1]);
                }
                x1 += 40;
            }
            y4 = y1;
        }
        stBinary1.drawRect(30, 60, this.columnWidth * 2, 90);
        stBinary1.drawLine(295, 60, 295, 150);
        // Orbs and weights come from settings.getTithiTable and getNakshatraTable, read at the
        // same index as aspectAngles.
        int[] orbs = this.settings.getTithiTable();
        int[] kTable = this.settings.getNakshatraTable();
        int yD = 135;
        int valueX = 130;
        int labelX = 40;
        int index = 0;
        while (true) {
            int[] aspectAngles = ChartConstants.aspectAngles;
            if (index >= aspectAngles.length) {
                return;
            }
            // From the sixth aspect on, the list moves to the right column and restarts at y 135;
            // the loop returns once every aspect is listed.
            if (index == 5) {
                valueX = 410;
                labelX = 305;
                yD = 135;
            }
            stBinary1.drawText(labelX, yD, 9, ChartConstants.aspectNames[index] + " (" + ChartConstants.aspectShortNames[index] + "):");
            stBinary1.drawText(valueX, yD, 9, "Degree = " + aspectAngles[index] + " | Orb = " + orbs[index] + " | Weight = " + kTable[index]);
            yD -= 15;
            index++;
        }
    }

    /**
     * Returns at once; a new thread runs a ChartLoadRunnable given this report and params.
     */
    public void startGeneration(String... params) {
        new Thread(new ChartLoadRunnable(this, params)).start();
    }

}
