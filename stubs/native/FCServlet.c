/*
 * STAND-IN for FlashCONNECT's native client library libFCServlet and the host
 * behind it: FCService and the D3 server pools that run the business rules.
 * Neither can be had here; this small library lets the project's code run.
 *
 * It implements the natives of com.drabenix.fc.jni.FCJavaNative. The state
 * (FC message, status, return size, buffer and its length) belongs to the
 * calling thread. setbuf() keeps the buffer; when the buffer is a request
 * (lines "V<NAME>\t<value>" for variables, "E<NAME>\t<value>" for the
 * environment, with VW3EXEC or VW3SESSIONID) it runs the rule and the reply
 * becomes the FC message, status 0.
 *
 * Replies: "Content-Type: text/html", an empty line, then the page; an XML
 * document <FCApplet> of W3VALUEs instead of the page when W3APPLET is set
 * (FlashCONNECT's own W3 variables and the socket server's NAME$INDEX left
 * out: INDEX carries them); an OMNIS message (fields 011
 * and 012 per value, 004 with the session id) when the FC message was
 * "OMNIS" before setbuf.
 *
 * Rules: boo, cgidisplay, applet2 and java1 show each variable (W3USERPASS
 * left out) and each environment entry, "NAME = value" a line. IHello is a
 * conversation: it asks for NAME, then for BDATE ("Feb 2, 1981") and answers
 * how many days old that is. Any server pool is served. Any other rule, or a
 * session id it did not hand out: FlashCONNECT's $#*FC_Illegal_Command*#$.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

typedef struct {
	char *data;
	size_t len;
} Bytes;

typedef struct {
	Bytes message;
	Bytes buf;
	jlong status;
	jlong rtsize;
	jlong buflen;
} State;

static __thread State state;

/* ---- growing text ---- */

typedef struct {
	char *data;
	size_t len, cap;
} Text;

static void text_add(Text *t, const char *s, size_t n) {
	if (t->len + n + 1 > t->cap) {
		t->cap = (t->len + n + 1) * 2;
		t->data = realloc(t->data, t->cap);
	}
	memcpy(t->data + t->len, s, n);
	t->len += n;
	t->data[t->len] = 0;
}

static void text_printf(Text *t, const char *format, ...) {
	char small[512];
	va_list args;
	va_start(args, format);
	int n = vsnprintf(small, sizeof small, format, args);
	va_end(args);
	if (n < (int) sizeof small) {
		text_add(t, small, n);
		return;
	}
	char *big = malloc(n + 1);
	va_start(args, format);
	vsnprintf(big, n + 1, format, args);
	va_end(args);
	text_add(t, big, n);
	free(big);
}

/* adds s with &, <, > and " escaped */
static void text_escaped(Text *t, const char *s) {
	for (; *s; s++) {
		switch (*s) {
		case '&': text_add(t, "&amp;", 5); break;
		case '<': text_add(t, "&lt;", 4); break;
		case '>': text_add(t, "&gt;", 4); break;
		case '"': text_add(t, "&quot;", 6); break;
		default: text_add(t, s, 1);
		}
	}
}

/* ---- the request ---- */

typedef struct {
	char kind; /* 'V' variable, 'E' environment */
	char *name;
	char *value;
} Entry;

typedef struct {
	Entry *entries;
	int count;
} Request;

static int parse_request(const char *data, size_t len, Request *r) {
	char *copy = malloc(len + 1);
	memcpy(copy, data, len);
	copy[len] = 0;
	r->entries = NULL;
	r->count = 0;
	int executes = 0;
	for (char *line = copy, *next; line && *line; line = next) {
		next = strchr(line, '\n');
		if (next) {
			*next++ = 0;
		}
		char *tab = strchr(line, '\t');
		if ((line[0] != 'V' && line[0] != 'E') || !tab) {
			continue;
		}
		*tab = 0;
		r->entries = realloc(r->entries, (r->count + 1) * sizeof(Entry));
		Entry *e = &r->entries[r->count++];
		e->kind = line[0];
		e->name = strdup(line + 1);
		e->value = strdup(tab + 1);
		if (e->kind == 'V' && (!strcmp(e->name, "W3EXEC") || !strcmp(e->name, "W3SESSIONID"))) {
			executes = 1;
		}
	}
	free(copy);
	return executes;
}

static void free_request(Request *r) {
	for (int i = 0; i < r->count; i++) {
		free(r->entries[i].name);
		free(r->entries[i].value);
	}
	free(r->entries);
}

/* the last non-empty value of a variable, or "" */
static const char *get(Request *r, char kind, const char *name) {
	const char *value = "";
	for (int i = 0; i < r->count; i++) {
		if (r->entries[i].kind == kind && !strcmp(r->entries[i].name, name) && *r->entries[i].value) {
			value = r->entries[i].value;
		}
	}
	return value;
}

/* ---- replies ---- */

typedef struct {
	int omnis;
	int applet;
	Text page;   /* the page's lines, or the XML values */
	Text fields; /* OMNIS fields */
} Reply;

static void omnis_field(Text *t, const char *type, const char *data) {
	text_printf(t, "%s00@@@%010zu%s", type, strlen(data), data);
}

/* a column: one line of the page, a W3VALUE or OMNIS fields 011 and 012 */
static void column(Reply *reply, Request *r, int upto, const char *name, const char *value) {
	if (reply->omnis) {
		omnis_field(&reply->fields, "011", name);
		omnis_field(&reply->fields, "012", value);
	} else if (reply->applet) {
		if (!strncmp(name, "W3", 2) || strstr(name, "$INDEX")) {
			return;
		}
		int index = 1;
		for (int i = 0; i < upto; i++) {
			if (r->entries[i].kind == 'V' && !strcmp(r->entries[i].name, name)) {
				index++;
			}
		}
		text_add(&reply->page, "<W3VALUE NAME=\"", 15);
		text_escaped(&reply->page, name);
		text_printf(&reply->page, "\" INDEX=\"%d\">", index);
		text_escaped(&reply->page, value);
		text_add(&reply->page, "</W3VALUE>\n", 11);
	} else {
		text_escaped(&reply->page, name);
		text_add(&reply->page, " = ", 3);
		text_escaped(&reply->page, value);
		text_add(&reply->page, "\n", 1);
	}
}

static void display(Reply *reply, Request *r) {
	for (int i = 0; i < r->count; i++) {
		Entry *e = &r->entries[i];
		if (e->kind == 'V' && strcmp(e->name, "W3USERPASS")) {
			column(reply, r, i, e->name, e->value);
		}
	}
	if (!reply->omnis && !reply->applet) {
		for (int i = 0; i < r->count; i++) {
			if (r->entries[i].kind == 'E') {
				column(reply, r, i, r->entries[i].name, r->entries[i].value);
			}
		}
	}
}

/* ---- the IHello conversation ---- */

typedef struct Session {
	char id[32];
	char *name;
	struct Session *next;
} Session;

static Session *sessions = NULL;
static long sessionCount = 0;
static pthread_mutex_t sessionLock = PTHREAD_MUTEX_INITIALIZER;

static long days_from_civil(long y, int m, int d) {
	y -= m <= 2;
	long era = (y >= 0 ? y : y - 399) / 400;
	long yoe = y - era * 400;
	long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
	long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
	return era * 146097 + doe;
}

/* days from a "Feb 2, 1981" date to today, -1 when it is no such date */
static long days_old(const char *date) {
	static const char *months = "janfebmaraprmayjunjulaugsepoctnovdec";
	char month[4] = "";
	int day = 0, year = 0;
	if (sscanf(date, " %3s %*[^0-9]%d , %d", month, &day, &year) != 3
			&& sscanf(date, " %3s %d , %d", month, &day, &year) != 3) {
		return -1;
	}
	for (int i = 0; i < 3; i++) {
		month[i] |= 0x20;
	}
	const char *found = strstr(months, month);
	if (!found || (found - months) % 3 || day < 1 || day > 31) {
		return -1;
	}
	time_t now = time(NULL);
	struct tm today;
	localtime_r(&now, &today);
	return days_from_civil(today.tm_year + 1900, today.tm_mon + 1, today.tm_mday)
			- days_from_civil(year, (found - months) / 3 + 1, day);
}

static void ihello(Reply *reply, Request *r, const char *sessionId, int *known) {
	char line[512];
	pthread_mutex_lock(&sessionLock);
	Session **at = &sessions;
	if (!*sessionId) {
		Session *s = calloc(1, sizeof(Session));
		snprintf(s->id, sizeof s->id, "%ld%04ld", (long) time(NULL), ++sessionCount % 10000);
		s->next = sessions;
		sessions = s;
	} else {
		while (*at && strcmp((*at)->id, sessionId)) {
			at = &(*at)->next;
		}
	}
	Session *s = *at;
	*known = (s != NULL);
	if (!s) {
		pthread_mutex_unlock(&sessionLock);
		return;
	}
	const char *name = get(r, 'V', "NAME");
	const char *bdate = get(r, 'V', "BDATE");
	const char *ask = "NAME";
	long days = -1;
	if (*name) {
		free(s->name);
		s->name = strdup(name);
	}
	if (s->name && *bdate && (days = days_old(bdate)) >= 0) {
		snprintf(line, sizeof line, "%s, you are %ld days old. YIKES!", s->name, days);
		ask = NULL;
	} else if (s->name) {
		snprintf(line, sizeof line, "Hello %s, when were you born (Mon D, YYYY)?", s->name);
		ask = "BDATE";
	} else {
		snprintf(line, sizeof line, "What is your name?");
	}
	char id[32];
	strcpy(id, s->id);
	if (!ask) {
		/* the conversation is over */
		*at = s->next;
		free(s->name);
		free(s);
	}
	pthread_mutex_unlock(&sessionLock);

	if (reply->omnis) {
		column(reply, r, 0, "MESSAGE", line);
		if (ask) {
			omnis_field(&reply->fields, "004", id);
		}
		return;
	}
	if (ask) {
		const char *script = get(r, 'E', "SCRIPT_NAME");
		text_add(&reply->page, "<FORM METHOD=\"POST\"", 19);
		if (*script) {
			text_add(&reply->page, " ACTION=\"", 9);
			text_escaped(&reply->page, script);
			text_add(&reply->page, "\"", 1);
		}
		text_printf(&reply->page, ">\n<input type=\"hidden\" name=\"W3SESSIONID\" value=\"%s\">\n", id);
	}
	text_add(&reply->page, "<P>", 3);
	text_escaped(&reply->page, line);
	text_add(&reply->page, "</P>\n", 5);
	if (ask) {
		text_printf(&reply->page, "<input type=\"text\" name=\"%s\">\n<input type=\"submit\">\n</FORM>\n", ask);
	}
}

/* runs the request; returns the reply */
static Text run(Request *r, int omnis) {
	Reply reply = { omnis, !omnis && *get(r, 'V', "W3APPLET"), { 0 }, { 0 } };
	const char *sessionId = get(r, 'V', "W3SESSIONID");
	const char *exec = get(r, 'V', "W3EXEC");
	int known = 1;
	Text out = { 0 };

	text_add(&reply.page, "", 0);
	text_add(&reply.fields, "", 0);
	if (!*sessionId && (!strcmp(exec, "boo") || !strcmp(exec, "cgidisplay")
			|| !strcmp(exec, "applet2") || !strcmp(exec, "java1"))) {
		display(&reply, r);
	} else if (*sessionId || !strcmp(exec, "IHello")) {
		ihello(&reply, r, sessionId, &known);
	} else {
		known = 0;
	}

	if (known && omnis) {
		text_printf(&out, "<OMNIS>001%010zu%s", reply.fields.len + 20, reply.fields.data);
	} else if (known && reply.applet) {
		text_printf(&out, "Content-Type: text/html\n\n<?xml version=\"1.0\"?>\n<FCApplet>\n%s</FCApplet>\n",
				reply.page.data);
	} else if (known) {
		text_printf(&out, "Content-Type: text/html\n\n<HTML><HEAD><TITLE>%s</TITLE></HEAD><BODY>\n<PRE>\n%s</PRE>\n</BODY></HTML>\n",
				*exec ? exec : "FlashCONNECT", reply.page.data);
	} else {
		text_printf(&out, "Content-Type: text/html\n\n<HTML><BODY>$#*FC_Illegal_Command*#$</BODY></HTML>\n");
	}
	free(reply.page.data);
	free(reply.fields.data);
	return out;
}

/* ---- the natives of com.drabenix.fc.jni.FCJavaNative ---- */

static void keep(JNIEnv *env, Bytes *b, jbyteArray array) {
	free(b->data);
	b->data = NULL;
	b->len = 0;
	if (array) {
		b->len = (*env)->GetArrayLength(env, array);
		b->data = malloc(b->len + 1);
		(*env)->GetByteArrayRegion(env, array, 0, b->len, (jbyte *) b->data);
	}
}

static jbyteArray give(JNIEnv *env, Bytes *b) {
	jbyteArray array = (*env)->NewByteArray(env, b->len);
	if (array && b->len) {
		(*env)->SetByteArrayRegion(env, array, 0, b->len, (const jbyte *) b->data);
	}
	return array;
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_jniInitFCS(JNIEnv *env, jobject self, jbyteArray data) {
	keep(env, &state.message, data);
	state.status = 0;
}

JNIEXPORT jint JNICALL Java_com_drabenix_fc_jni_FCJavaNative_jniDelete(JNIEnv *env, jobject self) {
	keep(env, &state.message, NULL);
	keep(env, &state.buf, NULL);
	return 0;
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_setFCMessage(JNIEnv *env, jobject self, jbyteArray message) {
	keep(env, &state.message, message);
}

JNIEXPORT jbyteArray JNICALL Java_com_drabenix_fc_jni_FCJavaNative_getFCMessage(JNIEnv *env, jobject self) {
	return give(env, &state.message);
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_setbuf(JNIEnv *env, jobject self, jbyteArray buf) {
	Request request;
	keep(env, &state.buf, buf);
	if (!state.buf.data) {
		return;
	}
	if (parse_request(state.buf.data, state.buf.len, &request)) {
		int omnis = state.message.len == 5 && !memcmp(state.message.data, "OMNIS", 5);
		Text reply = run(&request, omnis);
		free(state.message.data);
		state.message.data = reply.data;
		state.message.len = reply.len;
		state.status = 0;
	}
	free_request(&request);
}

JNIEXPORT jbyteArray JNICALL Java_com_drabenix_fc_jni_FCJavaNative_getbuf(JNIEnv *env, jobject self) {
	return give(env, &state.buf);
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_setFCStatus(JNIEnv *env, jobject self, jlong status) {
	state.status = status;
}

JNIEXPORT jlong JNICALL Java_com_drabenix_fc_jni_FCJavaNative_getFCStatus(JNIEnv *env, jobject self) {
	return state.status;
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_setRtSize(JNIEnv *env, jobject self, jlong size) {
	state.rtsize = size;
}

JNIEXPORT jlong JNICALL Java_com_drabenix_fc_jni_FCJavaNative_getRtSize(JNIEnv *env, jobject self) {
	return state.rtsize;
}

JNIEXPORT void JNICALL Java_com_drabenix_fc_jni_FCJavaNative_setbuflen(JNIEnv *env, jobject self, jlong length) {
	state.buflen = length;
}

JNIEXPORT jlong JNICALL Java_com_drabenix_fc_jni_FCJavaNative_getbuflen(JNIEnv *env, jobject self) {
	return state.buflen;
}
