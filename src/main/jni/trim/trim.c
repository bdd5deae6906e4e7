/*
 * libtrim: XTrim.native_trim(src, dest, start, end) copies the streams of src from second start to
 * second end into dest, without re-encoding (FFmpeg's libavformat). Stream copy can only begin on a
 * key frame, so the clip begins at the last key frame at or before start. The output container is
 * chosen from dest's suffix. Returns whether dest was written; a failed dest is removed.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <unistd.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/mathematics.h>

static int carries_own_parameters(const AVStream *st)
{
    const uint8_t *x = st->codecpar->extradata;
    enum AVCodecID id = st->codecpar->codec_id;
    return (id == AV_CODEC_ID_H264 || id == AV_CODEC_ID_HEVC) && st->codecpar->extradata_size > 4
            && x[0] == 0 && x[1] == 0 && (x[2] == 1 || (x[2] == 0 && x[3] == 1));
}

static int trim(const char *src, const char *dest, int start, int end)
{
    AVFormatContext *in = NULL, *out = NULL;
    AVPacket *pkt = av_packet_alloc();
    int *map = NULL, *done = NULL, ok = 0, mapped = 0, finished = 0, video = -1, written = 0;
    int64_t offset = AV_NOPTS_VALUE, delay = 0, base;

    if (!pkt || start < 0 || end <= start)
        goto fail;
    if (avformat_open_input(&in, src, NULL, NULL) < 0 || avformat_find_stream_info(in, NULL) < 0)
        goto fail;
    if (avformat_alloc_output_context2(&out, NULL, NULL, dest) < 0 || !out)
        goto fail;
    map = av_calloc(in->nb_streams, sizeof(int));
    done = av_calloc(in->nb_streams, sizeof(int));
    if (!map || !done)
        goto fail;
    for (unsigned i = 0; i < in->nb_streams; i++) {
        AVCodecParameters *par = in->streams[i]->codecpar;
        enum AVMediaType type = par->codec_type;
        map[i] = -1;
        if (type != AVMEDIA_TYPE_VIDEO && type != AVMEDIA_TYPE_AUDIO && type != AVMEDIA_TYPE_SUBTITLE
                && avformat_query_codec(out->oformat, par->codec_id, FF_COMPLIANCE_NORMAL) != 1)
            continue;
        if (type == AVMEDIA_TYPE_VIDEO && (in->streams[i]->disposition & AV_DISPOSITION_ATTACHED_PIC))
            continue;
        AVStream *os = avformat_new_stream(out, NULL);
        if (!os || avcodec_parameters_copy(os->codecpar, par) < 0)
            goto fail;
        os->codecpar->codec_tag = 0;
        os->time_base = in->streams[i]->time_base;
        map[i] = mapped++;
        if (type == AVMEDIA_TYPE_VIDEO && video < 0)
            video = i;
    }
    if (!mapped)
        goto fail;
    if (!(out->oformat->flags & AVFMT_NOFILE) && avio_open(&out->pb, dest, AVIO_FLAG_WRITE) < 0)
        goto fail;
    if (avformat_write_header(out, NULL) < 0)
        goto fail;

    base = in->start_time != AV_NOPTS_VALUE ? in->start_time : 0;
    if (av_seek_frame(in, -1, base + (int64_t) start * AV_TIME_BASE, AVSEEK_FLAG_BACKWARD) < 0)
        goto fail;

    while (finished < mapped && av_read_frame(in, pkt) >= 0) {
        int i = pkt->stream_index;
        AVStream *is = in->streams[i];
        if (map[i] < 0 || done[i] || pkt->dts == AV_NOPTS_VALUE) {
            av_packet_unref(pkt);
            continue;
        }
        if (offset == AV_NOPTS_VALUE) {
            /* the clip's time 0 is the presentation time of the first video packet after the seek (the key
             * frame), or of the first packet; delay is how far that key frame's decode time runs ahead */
            if (video >= 0 && i != video) {
                av_packet_unref(pkt);
                continue;
            }
            int64_t pts = pkt->pts != AV_NOPTS_VALUE ? pkt->pts : pkt->dts;
            offset = av_rescale_q(pts, is->time_base, AV_TIME_BASE_Q);
            delay = av_rescale_q(pts - pkt->dts, is->time_base, AV_TIME_BASE_Q);
        }
        int64_t t = av_rescale_q(pkt->dts, is->time_base, AV_TIME_BASE_Q) + (i == video ? delay : 0);
        if (t >= base + (int64_t) end * AV_TIME_BASE) {
            done[i] = 1;
            finished++;
            av_packet_unref(pkt);
            continue;
        }
        if (t < offset) {
            av_packet_unref(pkt);
            continue;
        }
        AVStream *os = out->streams[map[i]];
        int64_t shift = av_rescale_q(offset, AV_TIME_BASE_Q, is->time_base);
        if (pkt->pts != AV_NOPTS_VALUE)
            pkt->pts -= shift;
        pkt->dts -= shift;
        av_packet_rescale_ts(pkt, is->time_base, os->time_base);
        if (i == video && !written && !(out->oformat->flags & AVFMT_GLOBALHEADER) && carries_own_parameters(is)) {
            /* a stream whose parameter sets travel in band (TS): the clip's first key frame gets them */
            int size = pkt->size, extra = is->codecpar->extradata_size;
            if (av_packet_make_writable(pkt) < 0 || av_grow_packet(pkt, extra) < 0)
                goto fail;
            memmove(pkt->data + extra, pkt->data, size);
            memcpy(pkt->data, is->codecpar->extradata, extra);
        }
        if (i == video)
            written = 1;
        pkt->stream_index = map[i];
        pkt->pos = -1;
        if (av_interleaved_write_frame(out, pkt) < 0)
            goto fail;
    }
    if (offset == AV_NOPTS_VALUE || av_write_trailer(out) < 0)
        goto fail;
    ok = 1;

fail:
    av_packet_free(&pkt);
    if (in)
        avformat_close_input(&in);
    if (out) {
        if (!(out->oformat->flags & AVFMT_NOFILE) && out->pb)
            avio_closep(&out->pb);
        avformat_free_context(out);
        if (!ok)
            unlink(dest);
    }
    av_free(map);
    av_free(done);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_pelveren_media2_trim_XTrim_native_1trim(JNIEnv *env, jclass clazz,
        jstring srcFile, jstring destFile, jint start, jint end)
{
    if (!srcFile || !destFile)
        return JNI_FALSE;
    const char *src = (*env)->GetStringUTFChars(env, srcFile, NULL);
    const char *dest = (*env)->GetStringUTFChars(env, destFile, NULL);
    int ok = src && dest && trim(src, dest, start, end);
    if (src)
        (*env)->ReleaseStringUTFChars(env, srcFile, src);
    if (dest)
        (*env)->ReleaseStringUTFChars(env, destFile, dest);
    return ok ? JNI_TRUE : JNI_FALSE;
}
