/*
 * The service with no database (app.gateway.db.enabled=false, no server at the datasource URL)
 * and delivery reports turned off: sends are still answered and nothing reaches the queue.
 */
package com.sytedex.sinopac.smsgw;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sytedex.sinopac.smsgw.entity.DrRecord;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Nothing is expected to listen on port 1, so the context must start and serve sends without ever
 * connecting to the database. Delivery reports are switched off as well.
 */
@SpringBootTest(properties = {"app.gateway.db.enabled=false", "app.gateway.dr.enabled=false",
        "spring.datasource.url=jdbc:postgresql://localhost:1/none"})
@AutoConfigureMockMvc
class NoDatabaseTest {

    @Autowired
    MockMvc mockMvc;

    @Autowired
    @Qualifier("gwLinkedBlockingQueue")
    LinkedBlockingQueue<DrRecord> queue;

    @Test
    void sendIsAnsweredAndNoDeliveryReportIsQueued() throws Exception {
        // The same two-step asynchronous flow as GatewayApplicationTest.send, but for gateway gw2.
        MvcResult started = mockMvc.perform(post("/async/gw2").contentType(MediaType.TEXT_PLAIN)
                .content("Channel=C&MsgType=SMS&dstaddr=0912345678&smbody=hi&DepID=D&SenderID=S"
                        + "&ObjectID=O&DestName=N&AParty=A&SourceIsBank=FALSE")).andReturn();
        String answer = mockMvc.perform(asyncDispatch(started)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();

        // Even with nothing stored, the answer still carries a gw2 msgid and statuscode 1.
        assertThat(answer).matches("\\[1]\nmsgid=gw2:\\d+\nstatuscode=1");
        // Waits a full second so that a delivery report queued late would still be caught by the
        // check below.
        Thread.sleep(1000);
        assertThat(queue).isEmpty();
    }
}
