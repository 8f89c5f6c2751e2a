/*
 * The service's jobs through the running application: send requests with their stored row and
 * delivery report, keepalive, the DR job's error path, and the SSO, eportal and version pages.
 */
package com.sytedex.sinopac.smsgw;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sytedex.sinopac.smsgw.entity.DrRecord;
import com.sytedex.sinopac.smsgw.entity.SmsRecord;
import com.sytedex.sinopac.smsgw.helper.SpringContextHelper;
import com.sytedex.sinopac.smsgw.job.GeneralDrJob;
import com.sytedex.sinopac.smsgw.mapper.SmsRecordMapper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

class GatewayApplicationTest extends PostgresApplicationTest {

    /**
     * The whole answer to one send must match this pattern: "[1]", a msgid line and statuscode=1,
     * separated by newlines. Group 1 captures the msgid, so "[1]\nmsgid=gw1:42\nstatuscode=1"
     * yields "gw1:42".
     */
    static final Pattern ANSWER = Pattern.compile("\\[1]\nmsgid=(gw1:\\d+)\nstatuscode=1");

    @Autowired
    MockMvc mockMvc;

    @Autowired
    SmsRecordMapper smsRecordMapper;

    /**
     * The bean named gwLinkedBlockingQueue: the queue that delivery reports wait in until
     * GeneralDrJob sends them.
     */
    @Autowired
    @Qualifier("gwLinkedBlockingQueue")
    LinkedBlockingQueue<DrRecord> queue;

    @Autowired
    ApplicationContext context;

    /**
     * The value that the eportal page must put into its model and its rendered HTML.
     */
    @Value("${app.portal-api.url}")
    String apiUrl;

    /**
     * Posts the body as UTF-8 text to /async/gw1. The controller answers asynchronously, so the
     * first perform only starts the request, and asyncDispatch collects the finished answer, which
     * must have status 200.
     */
    String send(String body) throws Exception {
        MvcResult started = mockMvc.perform(post("/async/gw1").contentType(MediaType.TEXT_PLAIN)
                .content(body.getBytes("UTF-8"))).andReturn();
        return mockMvc.perform(asyncDispatch(started)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void sendStoresTheMessageAndItsDeliveryReportReachesTheReceiver() throws Exception {
        // SmsUtilsTest shows that 71 Chinese characters make 2 sections, so the delivery report
        // must carry sectionCnt=2.
        String smbody = "中".repeat(71);
        String answer = send("Channel=C1&MsgType=SMS&dstaddr=0912345678&smbody=" + smbody
                + "&DepID=D1&SenderID=S1&ObjectID=O1&DestName=Amy&AParty=A1&SourceIsBank=TRUE");

        Matcher matcher = ANSWER.matcher(answer);
        assertThat(matcher.matches()).as(answer).isTrue();
        String msgId = matcher.group(1);

        SmsRecord row = smsRecordMapper.selectByPrimaryKey(msgId).orElseThrow();
        assertThat(row.getGateway()).isEqualTo("gw1");
        assertThat(row.getSmbody()).isEqualTo(smbody);
        assertThat(row.getDestName()).isEqualTo("Amy");
        assertThat(row.getSourceIsBank()).isTrue();
        assertThat(row.getCreatedAt()).isNotNull();

        // The colon in the msgid arrives as %3A in the raw query. The trailing "&" stops msgid
        // gw1:4 from matching a query for gw1:42.
        String query = awaitQuery("msgid=" + msgId.replace(":", "%3A") + "&", Duration.ofSeconds(10))
                .orElseThrow();
        assertThat(query).matches("vendor=gw1&msgid=gw1%3A\\d+&status=0&updatetime=\\d{14}"
                + "&sectionCnt=2&sendcellno=0912345678&gwrecvat=\\d{14}&acceptat=\\d{14}&sendat=\\d{14}");
    }

    @Test
    void keepaliveAnswersEmptyAndStoresAndQueuesNothing() throws Exception {
        // A baseline count, because earlier tests in the shared context may already have stored
        // rows.
        long rows = smsRecordMapper.count(c -> c);

        // This dstaddr, DepID and smbody together make a keepalive, which gets an empty answer.
        assertThat(send("dstaddr=0444444444&DepID=0003R0&smbody=batch keepalive")).isEmpty();

        // Gives any asynchronous storing or queueing time to happen before the test checks that
        // none did.
        Thread.sleep(300);
        assertThat(queue).isEmpty();
        assertThat(smsRecordMapper.count(c -> c)).isEqualTo(rows);
    }

    @Test
    void drJobDropsAFailingRecordAndSendsTheNextEncoded() throws Exception {
        // GeneralDrJob is built with new and reaches beans through SpringContextHelper's static
        // field, so the field is pointed at this test's context first.
        new SpringContextHelper().setApplicationContext(context);
        DrRecord broken = record("gw9:broken");
        // With no section count, this record must fail in the job, be dropped, and not stop the
        // record queued after it.
        broken.setSectionCnt(null);
        DrRecord good = record("gw9:good");
        // The space has to arrive form-encoded as "+", as the expected query shows.
        good.setSendcellno("0912 345");
        queue.put(broken);
        queue.put(good);

        // run is called on this thread, and the test expects both records to have left the queue
        // by the time it returns.
        new GeneralDrJob("test").run();

        assertThat(queue).isEmpty();
        // The parameters must arrive in exactly this order, with the fixed values set by record.
        assertThat(awaitQuery("msgid=gw9%3Agood", Duration.ofSeconds(5))).hasValue(
                "vendor=gw9&msgid=gw9%3Agood&status=0&updatetime=20240101000000&sectionCnt=1"
                        + "&sendcellno=0912+345&gwrecvat=20240101000000&acceptat=20240101000000"
                        + "&sendat=20240101000000");
        // receivedQueries is static and gathers queries from every test, but only this test uses a
        // msgId containing "broken".
        assertThat(receivedQueries).noneMatch(q -> q.contains("broken"));
    }

    /**
     * Fixed timestamps and vendor gw9 let the expected query be written out literally.
     */
    private static DrRecord record(String msgId) {
        DrRecord drRecord = new DrRecord();
        drRecord.setVendor("gw9");
        drRecord.setMsgId(msgId);
        drRecord.setStatus("0");
        drRecord.setSectionCnt(1);
        drRecord.setSendcellno("0912345678");
        drRecord.setUpdateTime("20240101000000");
        drRecord.setGwrecvat("20240101000000");
        drRecord.setAcceptat("20240101000000");
        drRecord.setSendat("20240101000000");
        return drRecord;
    }

    @Test
    void ssoAnswersYes() throws Exception {
        // SSO answers exactly "Y,," for this UserID.
        mockMvc.perform(get("/EP/SSO/SO1003N").param("UserID", "u1"))
                .andExpect(status().isOk()).andExpect(content().string("Y,,"));
    }

    @Test
    void eportalRendersTheApiUrl() throws Exception {
        mockMvc.perform(get("/eportal")).andExpect(status().isOk())
                .andExpect(view().name("eportal"))
                .andExpect(model().attribute("apiUrl", apiUrl))
                .andExpect(content().string(org.hamcrest.Matchers.containsString(apiUrl)));
    }

    @Test
    void versionIsThePomVersion() throws Exception {
        // Reads /project/version from pom.xml in the working directory. The /version page must
        // show that same text after "version: ".
        String pomVersion = XPathFactory.newInstance().newXPath().evaluate("/project/version",
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("pom.xml")));

        mockMvc.perform(get("/version")).andExpect(status().isOk())
                .andExpect(content().string("version: " + pomVersion));
    }
}
