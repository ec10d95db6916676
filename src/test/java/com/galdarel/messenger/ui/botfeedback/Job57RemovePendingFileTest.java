package com.galdarel.messenger.ui.botfeedback;

import static org.junit.Assert.assertEquals;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.bot.feedback.BotFeedbackPresenterImpl;
import app.bot.feedback.BotFeedbackView;
import app.scheduler.DefaultSchedulerProvider;

import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 57: one photo uploaded and one still uploading; removing the one still uploading leaves
 * nothing to wait for, so the feedback can be saved.
 */
@RunWith(RobolectricTestRunner.class)
public class Job57RemovePendingFileTest {

    @Test
    public void removingPendingFileLeavesNothingToWaitFor() {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        BotFeedbackPresenterImpl<BotFeedbackView> presenter = new BotFeedbackPresenterImpl<>(new DefaultSchedulerProvider(), null, null);
        BotFeedBackDto uploaded = new BotFeedBackDto(), uploading = new BotFeedBackDto();
        uploaded.status = 3;
        uploading.id = 1;
        uploading.status = 1;
        presenter.feedbacks.add(uploaded);
        presenter.feedbacks.add(uploading);
        presenter.completedCount = 1;

        presenter.getFeedbackProgress(uploading);

        assertEquals("files still to upload", 0, presenter.getMaxFileCount());
    }
}
