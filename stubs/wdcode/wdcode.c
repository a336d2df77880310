/*
 * Stand-in for the native wdcode library (libwdcode.so) behind com.dalsaria.encode.WdCode. The
 * original library is not in the tree. This one implements every native method WdCode declares:
 * setters store fields, getters return them, GetEncodeString turns the fields into a keyed,
 * printable code string, and Decode reads such a string back. The code format is our own, so door
 * readers that expect the original format will not accept these codes.
 *
 * State: each WdCode object gets a native struct, made on its first native call. The structs sit
 * in one global hash table, chained by the object's System.identityHashCode and held with a JNI
 * weak global reference, so the table does not keep objects alive. A lookup compares references
 * with IsSameObject. Whenever the table has doubled since the last sweep, entries whose object has
 * been collected are freed. A mutex guards the table.
 *
 * Code string: "WD1:" followed by upper-case hex (QR alphanumeric mode can hold both). The hex
 * decodes to this byte record, XORed with a keystream derived from the key:
 *   rule, province, city, district, community, user type, user id, reserve id  (4 bytes each)
 *   time start, time end                                                        (8 bytes each)
 *   use times, door type                                                        (4 bytes each)
 *   door count (2 bytes), doors (8 bytes each)
 *   check (4 bytes): keyed FNV-1a hash of key + record + key
 * All numbers are big-endian. Decode with a different key gives a bad check and fails.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TAG "WD1:"
#define TAG_LEN 4
#define MAX_DOORS 0xFFFF
#define FIXED_LEN (8 * 4 + 2 * 8 + 2 * 4 + 2)

typedef struct {
    jint rule, province, city, district, community, user_type, user_id, reserve_id;
    jlong time_start, time_end;
    jint use_times, door_type;
    jlong *doors;
    int door_num, door_cap;
    char *key; /* modified UTF-8 from the JVM, NULL when not set */
} wd_state;

typedef struct wd_entry {
    struct wd_entry *next;
    jweak ref;  /* the WdCode object, weakly */
    jint hash;  /* its System.identityHashCode */
    wd_state st;
} wd_entry;

static wd_entry **buckets; /* chains by hash; the bucket count is a power of two */
static int nbuckets, count, sweep_at = 64;
static pthread_mutex_t table_lock = PTHREAD_MUTEX_INITIALIZER;
static jclass system_class;
static jmethodID identity_hash;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    jclass c;

    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    c = (*env)->FindClass(env, "java/lang/System");
    if (!c)
        return JNI_ERR;
    system_class = (*env)->NewGlobalRef(env, c);
    identity_hash = (*env)->GetStaticMethodID(env, c, "identityHashCode", "(Ljava/lang/Object;)I");
    return identity_hash ? JNI_VERSION_1_6 : JNI_ERR;
}

/* Frees the entries of collected objects and keeps about one bucket per entry. */
static void sweep(JNIEnv *env)
{
    wd_entry *all = NULL, *e, *next, **grown;
    int i, n;

    for (i = 0; i < nbuckets; i++) {
        for (e = buckets[i]; e; e = next) {
            next = e->next;
            if ((*env)->IsSameObject(env, e->ref, NULL)) {
                (*env)->DeleteWeakGlobalRef(env, e->ref);
                free(e->st.doors);
                free(e->st.key);
                free(e);
                count--;
            } else {
                e->next = all;
                all = e;
            }
        }
        buckets[i] = NULL;
    }
    for (n = nbuckets ? nbuckets : 64; n < count; n *= 2)
        ;
    if (n != nbuckets && (grown = realloc(buckets, n * sizeof(*grown)))) {
        buckets = grown;
        nbuckets = n;
        memset(buckets, 0, n * sizeof(*buckets));
    }
    for (e = all; e; e = next) {
        next = e->next;
        e->next = buckets[e->hash & (nbuckets - 1)];
        buckets[e->hash & (nbuckets - 1)] = e;
    }
    sweep_at = count * 2 > 64 ? count * 2 : 64;
}

/* The state of obj, made on first use. NULL only when memory runs out. */
static wd_state *state_of(JNIEnv *env, jobject obj)
{
    jint hash = (*env)->CallStaticIntMethod(env, system_class, identity_hash, obj);
    wd_entry *e = NULL;

    if ((*env)->ExceptionCheck(env))
        return NULL;
    pthread_mutex_lock(&table_lock);
    if (!nbuckets || count >= sweep_at)
        sweep(env);
    if (!nbuckets)
        goto out;
    for (e = buckets[hash & (nbuckets - 1)]; e; e = e->next)
        if (e->hash == hash && (*env)->IsSameObject(env, e->ref, obj))
            goto out;
    e = calloc(1, sizeof(*e));
    if (!e)
        goto out;
    e->ref = (*env)->NewWeakGlobalRef(env, obj);
    e->hash = hash;
    e->next = buckets[hash & (nbuckets - 1)];
    buckets[hash & (nbuckets - 1)] = e;
    count++;
out:
    pthread_mutex_unlock(&table_lock);
    return e ? &e->st : NULL;
}

static int add_door(wd_state *st, jlong door)
{
    if (st->door_num == MAX_DOORS)
        return 0;
    if (st->door_num == st->door_cap) {
        int cap = st->door_cap ? st->door_cap * 2 : 8;
        jlong *d = realloc(st->doors, cap * sizeof(*d));
        if (!d)
            return 0;
        st->doors = d;
        st->door_cap = cap;
    }
    st->doors[st->door_num++] = door;
    return 1;
}

/* ---- keyed hash and keystream ---- */

static uint32_t fnv32(uint32_t h, const unsigned char *p, size_t n)
{
    while (n--) {
        h ^= *p++;
        h *= 16777619u;
    }
    return h;
}

static uint32_t check_of(const char *key, const unsigned char *rec, size_t n)
{
    size_t kl = key ? strlen(key) : 0;
    uint32_t h = fnv32(2166136261u, (const unsigned char *)key, kl);
    h = fnv32(h, rec, n);
    return fnv32(h, (const unsigned char *)key, kl);
}

static void xor_stream(const char *key, unsigned char *p, size_t n)
{
    uint64_t s = 14695981039346656037ull;
    const unsigned char *k = (const unsigned char *)(key ? key : "");
    size_t i;

    while (*k) {
        s ^= *k++;
        s *= 1099511628211ull;
    }
    if (!s)
        s = 1;
    for (i = 0; i < n; i++) {
        s ^= s >> 12; /* xorshift64* */
        s ^= s << 25;
        s ^= s >> 27;
        p[i] ^= (unsigned char)((s * 2685821657736338717ull) >> 56);
    }
}

/* ---- record ---- */

static unsigned char *put(unsigned char *p, uint64_t v, int bytes)
{
    while (bytes--)
        *p++ = (unsigned char)(v >> (8 * bytes));
    return p;
}

static const unsigned char *get(const unsigned char *p, uint64_t *v, int bytes)
{
    *v = 0;
    while (bytes--)
        *v = (*v << 8) | *p++;
    return p;
}

static jstring encode(JNIEnv *env, wd_state *st)
{
    size_t n = FIXED_LEN + 8 * (size_t)st->door_num + 4, i;
    unsigned char *rec = malloc(n);
    char *out = malloc(TAG_LEN + 2 * n + 1);
    unsigned char *p = rec;
    jstring s = NULL;
    int d;

    if (rec && out) {
        p = put(p, (uint32_t)st->rule, 4);
        p = put(p, (uint32_t)st->province, 4);
        p = put(p, (uint32_t)st->city, 4);
        p = put(p, (uint32_t)st->district, 4);
        p = put(p, (uint32_t)st->community, 4);
        p = put(p, (uint32_t)st->user_type, 4);
        p = put(p, (uint32_t)st->user_id, 4);
        p = put(p, (uint32_t)st->reserve_id, 4);
        p = put(p, (uint64_t)st->time_start, 8);
        p = put(p, (uint64_t)st->time_end, 8);
        p = put(p, (uint32_t)st->use_times, 4);
        p = put(p, (uint32_t)st->door_type, 4);
        p = put(p, (uint32_t)st->door_num, 2);
        for (d = 0; d < st->door_num; d++)
            p = put(p, (uint64_t)st->doors[d], 8);
        put(p, check_of(st->key, rec, n - 4), 4);
        xor_stream(st->key, rec, n);
        memcpy(out, TAG, TAG_LEN);
        for (i = 0; i < n; i++)
            sprintf(out + TAG_LEN + 2 * i, "%02X", rec[i]);
        s = (*env)->NewStringUTF(env, out);
    }
    free(rec);
    free(out);
    return s;
}

static int hexval(char c)
{
    if (c >= '0' && c <= '9')
        return c - '0';
    if (c >= 'A' && c <= 'F')
        return c - 'A' + 10;
    if (c >= 'a' && c <= 'f')
        return c - 'a' + 10;
    return -1;
}

/* 1 and the fields replaced when text is a code made with st's key, else 0 and st unchanged. */
static int decode(wd_state *st, const char *text)
{
    size_t len = strlen(text), n, i;
    unsigned char *rec;
    const unsigned char *p;
    uint64_t v, num;
    uint32_t check;
    jlong *doors = NULL;
    int ok = 0, d;

    if (len < TAG_LEN || memcmp(text, TAG, TAG_LEN) != 0 || (len - TAG_LEN) % 2)
        return 0;
    n = (len - TAG_LEN) / 2;
    if (n < FIXED_LEN + 4)
        return 0;
    rec = malloc(n);
    if (!rec)
        return 0;
    for (i = 0; i < n; i++) {
        int hi = hexval(text[TAG_LEN + 2 * i]), lo = hexval(text[TAG_LEN + 2 * i + 1]);
        if (hi < 0 || lo < 0)
            goto out;
        rec[i] = (unsigned char)(hi << 4 | lo);
    }
    xor_stream(st->key, rec, n);
    get(rec + FIXED_LEN - 2, &num, 2);
    if (n != FIXED_LEN + 8 * num + 4)
        goto out;
    get(rec + n - 4, &v, 4);
    check = (uint32_t)v;
    if (check != check_of(st->key, rec, n - 4))
        goto out;
    if (num) {
        doors = malloc(num * sizeof(*doors));
        if (!doors)
            goto out;
    }
    p = rec;
    p = get(p, &v, 4); st->rule = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->province = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->city = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->district = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->community = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->user_type = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->user_id = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->reserve_id = (jint)(uint32_t)v;
    p = get(p, &v, 8); st->time_start = (jlong)v;
    p = get(p, &v, 8); st->time_end = (jlong)v;
    p = get(p, &v, 4); st->use_times = (jint)(uint32_t)v;
    p = get(p, &v, 4); st->door_type = (jint)(uint32_t)v;
    p += 2;
    for (d = 0; d < (int)num; d++) {
        p = get(p, &v, 8);
        doors[d] = (jlong)v;
    }
    free(st->doors);
    st->doors = doors;
    st->door_num = st->door_cap = (int)num;
    ok = 1;
out:
    free(rec);
    return ok;
}

/* ---- JNI entry points ---- */

#define WD(name) Java_com_dalsaria_encode_WdCode_##name

#define INT_FIELD(Name, field)                                                      \
    JNIEXPORT void JNICALL WD(Set##Name)(JNIEnv *env, jobject obj, jint v)          \
    {                                                                               \
        wd_state *st = state_of(env, obj);                                          \
        if (st)                                                                     \
            st->field = v;                                                          \
    }                                                                               \
    JNIEXPORT jint JNICALL WD(Get##Name)(JNIEnv *env, jobject obj)                  \
    {                                                                               \
        wd_state *st = state_of(env, obj);                                          \
        return st ? st->field : 0;                                                  \
    }

#define LONG_FIELD(Name, field)                                                     \
    JNIEXPORT void JNICALL WD(Set##Name)(JNIEnv *env, jobject obj, jlong v)         \
    {                                                                               \
        wd_state *st = state_of(env, obj);                                          \
        if (st)                                                                     \
            st->field = v;                                                          \
    }                                                                               \
    JNIEXPORT jlong JNICALL WD(Get##Name)(JNIEnv *env, jobject obj)                 \
    {                                                                               \
        wd_state *st = state_of(env, obj);                                          \
        return st ? st->field : 0;                                                  \
    }

INT_FIELD(DoorType, door_type)
LONG_FIELD(TimeStart, time_start)
LONG_FIELD(TimeEnd, time_end)
INT_FIELD(UserID, user_id)
INT_FIELD(ReserveID, reserve_id)
INT_FIELD(Community, community)
INT_FIELD(City, city)
INT_FIELD(District, district)
INT_FIELD(Province, province)
INT_FIELD(EncodeRule, rule)
INT_FIELD(UserType, user_type)
INT_FIELD(UseTimes, use_times)

/* SetDoor(long): appends a door to the list. */
JNIEXPORT void JNICALL WD(SetDoor)(JNIEnv *env, jobject obj, jlong door)
{
    wd_state *st = state_of(env, obj);
    if (st)
        add_door(st, door);
}

/* GetDoor(index): the door at index, 0 when there is none. */
JNIEXPORT jlong JNICALL WD(GetDoor)(JNIEnv *env, jobject obj, jint index)
{
    wd_state *st = state_of(env, obj);
    return st && index >= 0 && index < st->door_num ? st->doors[index] : 0;
}

JNIEXPORT jint JNICALL WD(GetDoorNum)(JNIEnv *env, jobject obj)
{
    wd_state *st = state_of(env, obj);
    return st ? st->door_num : 0;
}

/* SetEnCodeKey(null) clears the key; an unset key encodes like the empty key. */
JNIEXPORT void JNICALL WD(SetEnCodeKey)(JNIEnv *env, jobject obj, jstring key)
{
    wd_state *st = state_of(env, obj);
    const char *k;

    if (!st)
        return;
    free(st->key);
    st->key = NULL;
    if (key && (k = (*env)->GetStringUTFChars(env, key, NULL))) {
        st->key = strdup(k);
        (*env)->ReleaseStringUTFChars(env, key, k);
    }
}

JNIEXPORT jstring JNICALL WD(GetEnCodeKey)(JNIEnv *env, jobject obj)
{
    wd_state *st = state_of(env, obj);
    return st && st->key ? (*env)->NewStringUTF(env, st->key) : NULL;
}

JNIEXPORT jstring JNICALL WD(GetEncodeString)(JNIEnv *env, jobject obj)
{
    wd_state *st = state_of(env, obj);
    return st ? encode(env, st) : NULL;
}

/* Decode(codestring): 1 and the fields set from the code when it was made with this object's
 * key, 0 (fields unchanged) for null, malformed or foreign codes. */
JNIEXPORT jint JNICALL WD(Decode)(JNIEnv *env, jobject obj, jstring code)
{
    wd_state *st = state_of(env, obj);
    const char *text;
    int ok;

    if (!st || !code || !(text = (*env)->GetStringUTFChars(env, code, NULL)))
        return 0;
    ok = decode(st, text);
    (*env)->ReleaseStringUTFChars(env, code, text);
    return ok;
}

/* GetSourceString: the fields as plain text, e.g.
 * "rule=51;province=11;...;usetimes=0;doortype=1;doors=3,7,255". */
JNIEXPORT jstring JNICALL WD(GetSourceString)(JNIEnv *env, jobject obj)
{
    wd_state *st = state_of(env, obj);
    char *buf;
    size_t cap, len;
    int d;
    jstring s;

    if (!st)
        return NULL;
    cap = 512 + 22 * (size_t)st->door_num;
    buf = malloc(cap);
    if (!buf)
        return NULL;
    len = snprintf(buf, cap,
                   "rule=%d;province=%d;city=%d;district=%d;community=%d;usertype=%d;userid=%d;"
                   "reserveid=%d;timestart=%lld;timeend=%lld;usetimes=%d;doortype=%d;doors=",
                   (int)st->rule, (int)st->province, (int)st->city, (int)st->district,
                   (int)st->community, (int)st->user_type, (int)st->user_id, (int)st->reserve_id,
                   (long long)st->time_start, (long long)st->time_end, (int)st->use_times,
                   (int)st->door_type);
    for (d = 0; d < st->door_num; d++)
        len += snprintf(buf + len, cap - len, d ? ",%lld" : "%lld", (long long)st->doors[d]);
    s = (*env)->NewStringUTF(env, buf);
    free(buf);
    return s;
}
