package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;
import android.util.Base64;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.service.JobSchedule.ScheduleJobService;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;

import app.common.utils.crypto.ByteFileWriter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.sip.PacketCodec;
import app.util.AppState;

/** Job 92: the app's start schedules the sync job; each run fetches what waits on the server and schedules the next run 30 s on. */
@RunWith(RobolectricTestRunner.class)
public class Job92SyncJobTest {
    private static final int SYNC_JOB = 99;
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job92_syncJobFetchesWaitingMessagesAndRepeatsEvery30Seconds() throws Exception {
        BackgroundKit.register(host, "bob", "Secret-pass2", "bob@example.com");
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        Account alice = BackgroundKit.login("alice", "Secret-pass1");
        JobScheduler scheduler = host.app.getSystemService(JobScheduler.class);
        host.launch(host.launchIntent());
        BackgroundKit.await("the app started and scheduled the sync job", () -> AppState.registryState
                == AppState.RegistryState.REGISTRY_SUCCESS && scheduler.getPendingJob(SYNC_JOB) != null);

        Messages text = new Messages();
        text.cmd = 10;
        text.type = 1;
        text.time = AppState.getNetworkTime();
        text.messageIdentity = "bob-offline-" + text.time;
        text.body = "while you were away";
        BackgroundKit.otherDevice(host, "bob", "Secret-pass2", "/api/msg-api/v1/offline/create/", "receiver", alice.sipId,
                "cmd", 10, "data", Base64.encodeToString(textPacket(text, alice.publicKey), Base64.NO_WRAP));
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        assertEquals(-1, dao.getMessageByIdentity(text.messageIdentity).messageId);

        JobInfo job = scheduler.getPendingJob(SYNC_JOB);
        assertEquals(ScheduleJobService.class.getName(), job.getService().getClassName());
        ScheduleJobService service = Robolectric.buildService(ScheduleJobService.class).create().get();
        assertFalse(service.onStartJob(parameters(job.getExtras())));

        BackgroundKit.await("the waiting message stored", () -> dao.getMessageByIdentity(text.messageIdentity).messageId >= 0);
        assertEquals("while you were away", dao.getMessageByIdentity(text.messageIdentity).body);
        assertEquals("the next run in 30 s", 30000, scheduler.getPendingJob(SYNC_JOB).getMinLatencyMillis());
    }

    /** What JobScheduler hands the service: the job's extras (the framework's other fields left empty). */
    private static JobParameters parameters(PersistableBundle extras) throws Exception {
        Constructor<?> c = java.util.Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .max(java.util.Comparator.comparingInt(Constructor::getParameterCount)).get();
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == PersistableBundle.class ? extras : types[i] == int.class ? 0 : types[i] == boolean.class ? false : null;
        }
        c.setAccessible(true);
        return (JobParameters) c.newInstance(args);
    }

    /** A text packet as another device writes it (PacketCodec's layout, the key sealed with the receiver's public key). */
    private static byte[] textPacket(Messages message, String receiverPublicKey) throws Exception {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        PacketCodec.PacketWriter writer = new PacketCodec.PacketWriter();
        writer.buffer.put((byte) 1);
        writer.buffer.put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(message.time).array());
        writer.writeInt(7);
        writer.writeBytes(ByteFileWriter.encodeWithPassword(receiverPublicKey, key));
        writer.writeInt(message.cmd);
        writer.writeBytes(PacketCodec.buildJsonPacket(key, new JSONObject(new Gson().toJson(message))));
        ((Buffer) writer.buffer).flip();
        byte[] packet = new byte[writer.buffer.limit()];
        writer.buffer.get(packet);
        return packet;
    }
}
