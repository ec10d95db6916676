/*
 * Writes audio into an Ogg container as Opus packets using the gagravarr Ogg and Opus classes on
 * the given file descriptor. open writes the identification header (channel count, sample rate,
 * zero gain and pre-skip) and then a new OpusTags header, flushing after each. writeSamples wraps
 * each buffer as one audio packet whose granule position uses a 48 kHz scale. close closes the
 * base writer first, then the packet writer and the Ogg file.
 */
package app.audio.stream;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.audio.capture.AudioCacheFile;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.ogg.OggPacketWriter;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusTags;
import org.gagravarr.vorbis.VorbisStyleComments;

/**
 * Needs API 23 or later.
 */
@TargetApi(Build.VERSION_CODES.M)
public class OpusFileWriter extends EncoderWriter {
    public OggFile fileWriter;
    public OggPacketWriter encoder;
    public long lastGranule = 0L;

    public OpusFileWriter(Context context, AudioCacheFile.Config config, FileDescriptor fd) {
        super(context, config, fd);
    }

    @Override
    public void open(AudioCacheFile.Config config, FileDescriptor out) {
        super.open(config, out);

        try {
            OpusInfo idHeader = new OpusInfo();
            idHeader.setNumChannels(config.channels);
            idHeader.setOutputGain(0);
            idHeader.setPreSkip(0);
            idHeader.setSampleRate(config.sampleRate);
            VorbisStyleComments commentHeader = new OpusTags();

            FileOutputStream fileOutputStream = new FileOutputStream(out);
            fileWriter = new OggFile(fileOutputStream);
            encoder = fileWriter.getPacketWriter();

            encoder.bufferPacket(idHeader.write());
            // Flushing after each header ends its page, so the identification header sits alone on
            // the first page and the tags start a new one, as the Opus-in-Ogg mapping requires.
            encoder.flush();
            encoder.bufferPacket(commentHeader.write());
            encoder.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeSamples(ByteBuffer buf, long pos) {
        // The packet takes the buffer's whole backing array, so buf must be array-backed.
        OpusAudioData packet = new OpusAudioData(buf.array());
        // Opus granules always count at 48 kHz: at 16,000 Hz with frameOffset 0 and pos 3200, the
        // granule is 3200 * 48000 / 16000 = 9600.
        packet.setGranulePosition((this.frameOffset + pos) * 48000L / this.config.sampleRate);

        try {
            if (packet.getGranulePosition() >= 0 && this.lastGranule != packet.getGranulePosition()) {
                // Flushing first writes pages holding earlier packets with the old granule, so the
                // new value applies only to pages for this and later packets.
                encoder.flush();
                lastGranule = packet.getGranulePosition();
                // Sets the writer's granule and that of every page still buffered.
                encoder.setGranulePosition(packet.getGranulePosition());
            }

            encoder.bufferPacket(packet.write());

            int dataSize = encoder.getSizePendingFlush();
            // Pending data is flushed to disk once it passes 16,384 bytes.
            if (dataSize > 16 * 1024) {
                encoder.flush();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        // The base writer is closed while encoder and fileWriter are still open.
        super.close();
        try {
            // Each field is nulled after closing, so a repeated close skips it.
            if (encoder != null) {
                this.encoder.close();
                encoder = null;
            }
            if (fileWriter != null) {
                fileWriter.close();
                fileWriter = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
