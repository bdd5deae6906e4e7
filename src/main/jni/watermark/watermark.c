/*
 * libwatermark: the native half of XMovieDecoder (media2/watermark/decode), on FFmpeg.
 * n_set_source + n_prepare_async open the movie on a worker thread and post event 0 (prepared); the n_get_*
 * getters then read its stream parameters (duration in microseconds). n_start runs the demux thread: it asks
 * Java checkSupport(codec name, width, height), hands the codec data to startMovieDecoder (csd-0 = the SPS,
 * or VPS+SPS+PPS for HEVC, or the decoder configuration; csd-1 = the PPS, all with start codes), feeds every
 * video packet in Annex-B form to decodeVideoFrame (retrying while no input buffer is free), decodes the audio
 * to interleaved 16-bit PCM for onAudioSamples, and ends both with a size of 0. Errors are posted as event 2
 * with arg1 = 105 (EVENT_ERROR) and arg2 = the error code (200 unknown, or the code Java returned).
 * n_stop ends the demux thread and calls stopMovieDecoder.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <libavcodec/avcodec.h>
#include <libavcodec/bsf.h>
#include <libavformat/avformat.h>
#include <libavutil/opt.h>
#include <libswresample/swresample.h>

#define EVENT_ERROR 105
#define ERROR_UNKNOWN 200

typedef struct {
    JavaVM *vm;
    jobject thiz;
    char *path;
    AVFormatContext *fmt;
    int video, audio;
    pthread_t prepare_thread, decode_thread;
    int preparing, decoding, started;
    volatile int abort;
} Decoder;

static jfieldID f_context;
static jmethodID m_post, m_check, m_start, m_decode, m_audio, m_stop;

static Decoder *get(JNIEnv *env, jobject thiz)
{
    return (Decoder *) (intptr_t) (*env)->GetLongField(env, thiz, f_context);
}

static void post(JNIEnv *env, Decoder *d, int what, int arg1, int arg2)
{
    (*env)->CallVoidMethod(env, d->thiz, m_post, what, arg1, arg2, NULL);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
}

/* a Java upcall that threw: the exception is printed and cleared, and the run ends */
static int failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static jbyteArray bytes(JNIEnv *env, const uint8_t *data, int size)
{
    jbyteArray array = (*env)->NewByteArray(env, size);
    if (array && size > 0)
        (*env)->SetByteArrayRegion(env, array, 0, size, (const jbyte *) data);
    return array;
}

static int open_movie(Decoder *d)
{
    if (!d->path || avformat_open_input(&d->fmt, d->path, NULL, NULL) < 0)
        return -1;
    if (avformat_find_stream_info(d->fmt, NULL) < 0) {
        avformat_close_input(&d->fmt);
        return -1;
    }
    d->video = av_find_best_stream(d->fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    d->audio = av_find_best_stream(d->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    if (d->video < 0 && d->audio < 0) {
        avformat_close_input(&d->fmt);
        return -1;
    }
    return 0;
}

static void *prepare_run(void *arg)
{
    Decoder *d = arg;
    JNIEnv *env;
    (*d->vm)->AttachCurrentThread(d->vm, (void **) &env, NULL);
    if (open_movie(d) < 0)
        post(env, d, 2, EVENT_ERROR, ERROR_UNKNOWN);
    else
        post(env, d, 0, 0, 0);
    (*d->vm)->DetachCurrentThread(d->vm);
    return NULL;
}

/* appends a start code and the NAL unit to buf */
static int append(uint8_t *buf, int at, const uint8_t *nal, int size)
{
    static const uint8_t start[4] = {0, 0, 0, 1};
    memcpy(buf + at, start, 4);
    memcpy(buf + at + 4, nal, size);
    return at + 4 + size;
}

/* csd-0 / csd-1 from the stream's extradata (avcC, hvcC or Annex-B); returns 0 on success */
static int codec_data(AVCodecParameters *par, uint8_t **csd0, int *len0, uint8_t **csd1, int *len1)
{
    const uint8_t *x = par->extradata;
    int n = par->extradata_size, i, at;
    *csd0 = av_mallocz(n * 2 + 64);
    *csd1 = av_mallocz(n * 2 + 64);
    *len0 = *len1 = 0;
    if (!*csd0 || !*csd1)
        return -1;
    if (par->codec_id == AV_CODEC_ID_H264 && n > 6 && x[0] == 1) {
        int count = x[5] & 0x1f, kind;
        for (at = 6, kind = 0; kind < 2; kind++) {
            for (i = 0; i < count && at + 2 <= n; i++) {
                int size = (x[at] << 8) | x[at + 1];
                if (at + 2 + size > n)
                    return -1;
                if (kind == 0)
                    *len0 = append(*csd0, *len0, x + at + 2, size);
                else
                    *len1 = append(*csd1, *len1, x + at + 2, size);
                at += 2 + size;
            }
            if (kind == 0 && at < n)
                count = x[at++];
        }
        return 0;
    }
    if (par->codec_id == AV_CODEC_ID_HEVC && n > 23 && x[0] == 1) {
        int arrays = x[22];
        for (at = 23; arrays-- > 0 && at + 3 <= n; ) {
            int count = (x[at + 1] << 8) | x[at + 2];
            for (at += 3; count-- > 0 && at + 2 <= n; ) {
                int size = (x[at] << 8) | x[at + 1];
                if (at + 2 + size > n)
                    return -1;
                *len0 = append(*csd0, *len0, x + at + 2, size);
                at += 2 + size;
            }
        }
        return 0;
    }
    if ((par->codec_id == AV_CODEC_ID_H264 || par->codec_id == AV_CODEC_ID_HEVC) && n > 4) {
        /* Annex-B: split at start codes; H.264 PPS (type 8) go to csd-1, the rest to csd-0 */
        for (i = 0; i + 3 <= n; ) {
            if (x[i] || x[i + 1] || (x[i + 2] != 1 && (i + 3 >= n || x[i + 2] || x[i + 3] != 1))) {
                i++;
                continue;
            }
            int begin = i + (x[i + 2] == 1 ? 3 : 4), end = begin;
            while (end + 3 <= n && !(x[end] == 0 && x[end + 1] == 0 && (x[end + 2] == 1 || (x[end + 2] == 0 && end + 3 < n && x[end + 3] == 1))))
                end++;
            if (end + 3 > n)
                end = n;
            if (par->codec_id == AV_CODEC_ID_H264 && (x[begin] & 0x1f) == 8)
                *len1 = append(*csd1, *len1, x + begin, end - begin);
            else
                *len0 = append(*csd0, *len0, x + begin, end - begin);
            i = end;
        }
        return 0;
    }
    if (n > 0)
        memcpy(*csd0, x, *len0 = n);
    return 0;
}

static int send_video(JNIEnv *env, Decoder *d, const uint8_t *data, int size, jlong pts)
{
    jbyteArray array = bytes(env, data, size);
    int r = 1;
    while (array && r == 1 && !d->abort) {
        r = (*env)->CallIntMethod(env, d->thiz, m_decode, array, size, pts);
        if (failed(env)) {
            r = -1;
            break;
        }
        if (r == 1)
            usleep(1000);
    }
    if (array)
        (*env)->DeleteLocalRef(env, array);
    return r < 0 || !array ? -1 : 0;
}

static int send_audio(JNIEnv *env, Decoder *d, const uint8_t *data, int size, jlong pts)
{
    jbyteArray array = bytes(env, data, size);
    if (!array)
        return -1;
    (*env)->CallVoidMethod(env, d->thiz, m_audio, array, size, pts);
    (*env)->DeleteLocalRef(env, array);
    return failed(env) ? -1 : 0;
}

static jlong micros(Decoder *d, AVStream *st, int64_t ts)
{
    int64_t start = d->fmt->start_time != AV_NOPTS_VALUE ? d->fmt->start_time : 0;
    return av_rescale_q(ts, st->time_base, AV_TIME_BASE_Q) - start;
}

/* decodes what the audio decoder holds and hands it to Java as 16-bit PCM */
static int drain_audio(JNIEnv *env, Decoder *d, AVCodecContext *dec, SwrContext *swr, AVFrame *frame, uint8_t **pcm, int *capacity)
{
    AVStream *st = d->fmt->streams[d->audio];
    while (avcodec_receive_frame(dec, frame) >= 0) {
        int channels = dec->ch_layout.nb_channels;
        int max = swr_get_out_samples(swr, frame->nb_samples);
        if (max * channels * 2 > *capacity) {
            av_free(*pcm);
            *capacity = max * channels * 2;
            *pcm = av_malloc(*capacity);
            if (!*pcm)
                return -1;
        }
        int samples = swr_convert(swr, pcm, max, (const uint8_t **) frame->extended_data, frame->nb_samples);
        int64_t ts = frame->best_effort_timestamp != AV_NOPTS_VALUE ? frame->best_effort_timestamp : frame->pts;
        av_frame_unref(frame);
        if (samples > 0 && send_audio(env, d, *pcm, samples * channels * 2, ts != AV_NOPTS_VALUE ? micros(d, st, ts) : 0) < 0)
            return -1;
    }
    return 0;
}

static AVBSFContext *annexb_filter(AVStream *st)
{
    const AVCodecParameters *par = st->codecpar;
    const char *name = "null";
    AVBSFContext *bsf = NULL;
    if (par->extradata_size > 0 && par->extradata[0] == 1)
        name = par->codec_id == AV_CODEC_ID_H264 ? "h264_mp4toannexb" : par->codec_id == AV_CODEC_ID_HEVC ? "hevc_mp4toannexb" : "null";
    if (av_bsf_alloc(av_bsf_get_by_name(name), &bsf) < 0)
        return NULL;
    avcodec_parameters_copy(bsf->par_in, par);
    bsf->time_base_in = st->time_base;
    if (av_bsf_init(bsf) < 0)
        av_bsf_free(&bsf);
    return bsf;
}

static int start_video(JNIEnv *env, Decoder *d)
{
    AVCodecParameters *par = d->fmt->streams[d->video]->codecpar;
    jstring name = (*env)->NewStringUTF(env, avcodec_get_name(par->codec_id));
    int r = (*env)->CallIntMethod(env, d->thiz, m_check, name, par->width, par->height);
    (*env)->DeleteLocalRef(env, name);
    if (failed(env))
        return ERROR_UNKNOWN;
    if (r)
        return r;
    uint8_t *csd0, *csd1;
    int len0, len1;
    r = ERROR_UNKNOWN;
    if (codec_data(par, &csd0, &len0, &csd1, &len1) == 0) {
        jbyteArray a0 = bytes(env, csd0, len0), a1 = bytes(env, csd1, len1);
        r = (*env)->CallIntMethod(env, d->thiz, m_start, a0, len0, a1, len1);
        if (failed(env))
            r = ERROR_UNKNOWN;
        (*env)->DeleteLocalRef(env, a0);
        (*env)->DeleteLocalRef(env, a1);
    }
    av_free(csd0);
    av_free(csd1);
    if (r == 0)
        d->started = 1;
    return r;
}

static void *decode_run(void *arg)
{
    Decoder *d = arg;
    JNIEnv *env;
    AVCodecContext *dec = NULL;
    SwrContext *swr = NULL;
    AVBSFContext *bsf = NULL;
    AVPacket *pkt = av_packet_alloc();
    AVFrame *frame = av_frame_alloc();
    uint8_t *pcm = NULL;
    int capacity = 0, error = 0, r;

    (*d->vm)->AttachCurrentThread(d->vm, (void **) &env, NULL);
    if (!pkt || !frame) {
        error = ERROR_UNKNOWN;
        goto end;
    }
    if (d->video >= 0) {
        if ((r = start_video(env, d)) != 0 || !(bsf = annexb_filter(d->fmt->streams[d->video]))) {
            error = r ? r : ERROR_UNKNOWN;
            goto end;
        }
    }
    if (d->audio >= 0) {
        AVCodecParameters *par = d->fmt->streams[d->audio]->codecpar;
        const AVCodec *codec = avcodec_find_decoder(par->codec_id);
        if (!codec || !(dec = avcodec_alloc_context3(codec)) || avcodec_parameters_to_context(dec, par) < 0
                || avcodec_open2(dec, codec, NULL) < 0
                || swr_alloc_set_opts2(&swr, &dec->ch_layout, AV_SAMPLE_FMT_S16, dec->sample_rate,
                        &dec->ch_layout, dec->sample_fmt, dec->sample_rate, 0, NULL) < 0 || swr_init(swr) < 0) {
            error = ERROR_UNKNOWN;
            goto end;
        }
    }
    while (!d->abort && !error && av_read_frame(d->fmt, pkt) >= 0) {
        if (pkt->stream_index == d->video) {
            AVStream *st = d->fmt->streams[d->video];
            if (av_bsf_send_packet(bsf, pkt) < 0)
                error = ERROR_UNKNOWN;
            while (!error && av_bsf_receive_packet(bsf, pkt) >= 0) {
                int64_t ts = pkt->pts != AV_NOPTS_VALUE ? pkt->pts : pkt->dts;
                if (send_video(env, d, pkt->data, pkt->size, ts != AV_NOPTS_VALUE ? micros(d, st, ts) : 0) < 0)
                    error = ERROR_UNKNOWN;
                av_packet_unref(pkt);
            }
        } else if (pkt->stream_index == d->audio) {
            if (avcodec_send_packet(dec, pkt) >= 0 && drain_audio(env, d, dec, swr, frame, &pcm, &capacity) < 0)
                error = ERROR_UNKNOWN;
        }
        av_packet_unref(pkt);
    }
    if (!d->abort && !error) {
        if (dec) {
            avcodec_send_packet(dec, NULL);
            if (drain_audio(env, d, dec, swr, frame, &pcm, &capacity) < 0)
                error = ERROR_UNKNOWN;
        }
        /* the ends of both streams; a movie without audio ends its audio here too */
        if (!error && d->video >= 0 && send_video(env, d, NULL, 0, 0) < 0)
            error = ERROR_UNKNOWN;
        if (!error && send_audio(env, d, NULL, 0, 0) < 0)
            error = ERROR_UNKNOWN;
    }
end:
    if (error && !d->abort)
        post(env, d, 2, EVENT_ERROR, error);
    av_free(pcm);
    av_packet_free(&pkt);
    av_frame_free(&frame);
    av_bsf_free(&bsf);
    swr_free(&swr);
    avcodec_free_context(&dec);
    (*d->vm)->DetachCurrentThread(d->vm);
    return NULL;
}

static void join(Decoder *d)
{
    if (d->preparing) {
        pthread_join(d->prepare_thread, NULL);
        d->preparing = 0;
    }
    if (d->decoding && !pthread_equal(pthread_self(), d->decode_thread)) {
        d->abort = 1;
        pthread_join(d->decode_thread, NULL);
        d->decoding = 0;
    }
}

static void stop(JNIEnv *env, Decoder *d)
{
    join(d);
    if (d->started) {
        d->started = 0;
        (*env)->CallVoidMethod(env, d->thiz, m_stop);
        failed(env);
    }
}

static void reset(JNIEnv *env, Decoder *d)
{
    stop(env, d);
    if (d->fmt)
        avformat_close_input(&d->fmt);
    free(d->path);
    d->path = NULL;
    d->video = d->audio = -1;
}

#define METHOD(type, name) JNIEXPORT type JNICALL Java_com_pelveren_media2_watermark_decode_XMovieDecoder_##name

METHOD(void, n_1setup)(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    f_context = (*env)->GetFieldID(env, cls, "mNativeContext", "J");
    m_post = (*env)->GetMethodID(env, cls, "postEventFromNative", "(IIILjava/lang/Object;)V");
    m_check = (*env)->GetMethodID(env, cls, "checkSupport", "(Ljava/lang/String;II)I");
    m_start = (*env)->GetMethodID(env, cls, "startMovieDecoder", "([BI[BI)I");
    m_decode = (*env)->GetMethodID(env, cls, "decodeVideoFrame", "([BIJ)I");
    m_audio = (*env)->GetMethodID(env, cls, "onAudioSamples", "([BIJ)V");
    m_stop = (*env)->GetMethodID(env, cls, "stopMovieDecoder", "()V");
    if ((*env)->ExceptionCheck(env))
        return;
    Decoder *d = calloc(1, sizeof(Decoder));
    if (!d)
        return;
    (*env)->GetJavaVM(env, &d->vm);
    d->thiz = (*env)->NewGlobalRef(env, thiz);
    d->video = d->audio = -1;
    (*env)->SetLongField(env, thiz, f_context, (jlong) (intptr_t) d);
}

METHOD(void, n_1set_1source)(JNIEnv *env, jobject thiz, jstring path)
{
    Decoder *d = get(env, thiz);
    if (!d || !path)
        return;
    reset(env, d);
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    d->path = chars ? strdup(chars) : NULL;
    if (chars)
        (*env)->ReleaseStringUTFChars(env, path, chars);
}

METHOD(void, n_1prepare)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (!d || d->fmt || d->preparing)
        return;
    if (open_movie(d) < 0)
        post(env, d, 2, EVENT_ERROR, ERROR_UNKNOWN);
    else
        post(env, d, 0, 0, 0);
}

METHOD(void, n_1prepare_1async)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (!d || d->fmt || d->preparing)
        return;
    d->preparing = pthread_create(&d->prepare_thread, NULL, prepare_run, d) == 0;
}

METHOD(void, n_1start)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (!d || d->decoding)
        return;
    join(d);
    if (!d->fmt)
        return;
    d->abort = 0;
    d->decoding = pthread_create(&d->decode_thread, NULL, decode_run, d) == 0;
}

METHOD(void, n_1stop)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (d)
        stop(env, d);
}

METHOD(void, n_1reset)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (d)
        reset(env, d);
}

METHOD(void, n_1release)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    if (!d)
        return;
    reset(env, d);
    (*env)->SetLongField(env, thiz, f_context, 0);
    (*env)->DeleteGlobalRef(env, d->thiz);
    free(d);
}

static AVStream *stream(JNIEnv *env, jobject thiz, int video)
{
    Decoder *d = get(env, thiz);
    if (!d || !d->fmt)
        return NULL;
    int index = video ? d->video : d->audio;
    return index >= 0 ? d->fmt->streams[index] : NULL;
}

METHOD(jlong, n_1get_1movie_1duration)(JNIEnv *env, jobject thiz)
{
    Decoder *d = get(env, thiz);
    return d && d->fmt && d->fmt->duration != AV_NOPTS_VALUE ? d->fmt->duration : 0;
}

METHOD(jint, n_1get_1video_1width)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 1);
    return st ? st->codecpar->width : 0;
}

METHOD(jint, n_1get_1video_1height)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 1);
    return st ? st->codecpar->height : 0;
}

METHOD(jlong, n_1get_1video_1bitrate)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 1);
    Decoder *d = get(env, thiz);
    return st ? (st->codecpar->bit_rate > 0 ? st->codecpar->bit_rate : d->fmt->bit_rate) : 0;
}

METHOD(jfloat, n_1get_1video_1fps)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 1);
    if (!st)
        return 0;
    AVRational rate = st->avg_frame_rate.num > 0 ? st->avg_frame_rate : st->r_frame_rate;
    return rate.den > 0 ? (jfloat) av_q2d(rate) : 0;
}

METHOD(jstring, n_1get_1video_1codecname)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 1);
    return st ? (*env)->NewStringUTF(env, avcodec_get_name(st->codecpar->codec_id)) : NULL;
}

METHOD(jint, n_1get_1audio_1samplerate)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 0);
    return st ? st->codecpar->sample_rate : 0;
}

METHOD(jint, n_1get_1audio_1nbchannels)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 0);
    return st ? st->codecpar->ch_layout.nb_channels : 0;
}

METHOD(jlong, n_1get_1audio_1bitrate)(JNIEnv *env, jobject thiz)
{
    AVStream *st = stream(env, thiz, 0);
    return st ? st->codecpar->bit_rate : 0;
}
