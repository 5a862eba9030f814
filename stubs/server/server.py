#!/usr/bin/env python3
"""Stand-in for the app's content server (the real one can't be had).

Serves the JSON documents the screens read from data/ (request path /a/b -> data/a/b.json,
`{{base}}` replaced by this server's own http://host:port) and keeps, in memory, the state of
what the app sends: favourites, coupon use, form sends, stamps, device registration and sign-in.
Standard library only. Start: python3 stubs/server/server.py [--port N] (0 = a free port);
the first stdout line is `listening on PORT`.
"""
import argparse
import hashlib
import html
import json
import os
import re
import struct
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 4
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

favourites = set()                     # entry ids
used_coupons = {}                      # coupon id -> ISO time of use
form_sends = []                        # {"form": id, "values": {...}}
stamps = {}                            # card id -> list of stamp codes
devices = {}                           # token -> query of the registration
device_ids = {}                        # X-UUID -> X-UDID of the device it was given to
checkins = []                          # {"checkin", "shop", "at"}
session = {"signed_in": False, "user": "", "email": ""}
password_mails = []                    # addresses a password-reset mail was sent to
failing = set()                        # paths whose next request fails (POST /_fail/<path>)


def now():
    return time.strftime("%Y-%m-%dT%H:%M:%S+00:00", time.gmtime())


def png(rgb):
    """A 16x16 solid PNG: the placeholder for every icon and image the documents name."""
    raw = b"".join(b"\0" + bytes(rgb) * 16 for _ in range(16))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    # ---- answers
    def send(self, code, body=b"", ctype="application/json; charset=utf-8", headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return "http://" + self.headers.get("Host", "localhost:%d" % self.server.server_port)

    def document(self, path):
        """The data file for a path, with {{base}} filled in, as a Python value (None if absent)."""
        file = os.path.normpath(os.path.join(DATA, path.strip("/")))
        for candidate in (file + ".json", file):
            if candidate.startswith(DATA) and os.path.isfile(candidate):
                with open(candidate, encoding="utf-8") as f:
                    text = f.read().replace("{{base}}", self.base())
                return json.loads(text) if candidate.endswith(".json") else text
        return None

    def body(self):
        data = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        if "json" in (self.headers.get("Content-Type") or ""):
            try:
                return json.loads(data or "{}")
            except ValueError:
                return {}
        return {k: v if len(v) > 1 else v[0] for k, v in parse_qs(data).items()}

    # ---- requests
    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("POST")

    def do_DELETE(self):
        self.route("DELETE")

    def route(self, method):
        url = urlsplit(self.path)
        path, query = url.path, {k: v[0] for k, v in parse_qs(url.query).items()}
        if path in failing:
            failing.discard(path)
            return self.send(503, {"error": "unavailable"})
        for pattern, handler in ROUTES:
            m = re.fullmatch(pattern, path)
            if m and handler(self, method, query, *m.groups()) is not False:
                return
        if method != "GET":
            return self.send(404, {"error": "not found"})
        if path.startswith("/static/") or path.startswith("/asset/"):
            return self.send(200, png((0x33, 0x66, 0xcc)), "image/png")
        doc = self.document(path)
        if doc is None:
            return self.send(404, {"error": "not found"})
        if isinstance(doc, str):
            return self.send(200, doc, "text/html; charset=utf-8")
        self.send(200, doc)

    # ---- state
    def favourite(self, method, query, entry_id=None):
        """GET /api/favorite lists, POST adds and DELETE removes /api/favorite/<id>; all answer the list."""
        if (entry_id is None) != (method == "GET"):
            return False
        if method == "POST":
            favourites.add(entry_id)
        elif method == "DELETE":
            favourites.discard(entry_id)
        self.send(200, {i: True for i in sorted(favourites)})

    def favourite_feed(self, method, query, tab_id):
        """The favourites tab: the coupon and shop entries the user has marked, each with a like toggle."""
        doc = self.document("/api/tab/favorite/%s" % tab_id)
        if doc is None or method != "GET":
            return False
        for source in ("/api/tab/coupon/1", "/api/tab/shop/1"):
            for e in self.document(source)["feed"]["entry"]:
                if e["id"] in favourites:
                    doc["feed"]["entry"].append(dict(e, viewType=0, toolbar=[{
                        "content": {"_src": self.base() + "/static/2x/icon/ico_like.png", "_type": "image/png"},
                        "link": [{"_href": "native:/action/favorite?id=" + e["id"], "_type": "application/json"}]}]))
        self.send(200, doc)

    def coupons(self, method, query, path):
        """Coupon list and detail documents, each used coupon marked as used."""
        doc = self.document("/api/tab/coupon/" + path)
        if doc is None or method != "GET":
            return False
        for entry in doc["feed"]["entry"]:
            if entry["id"] in used_coupons:
                entry.update(used=True, usedAt=used_coupons[entry["id"]])
        self.send(200, doc)

    def coupon_use(self, method, query, coupon_id):
        if method != "POST" or self.document("/api/tab/coupon/detail/%s" % coupon_id) is None:
            return False
        if coupon_id in used_coupons:
            return self.send(409, {"id": coupon_id, "used": True, "usedAt": used_coupons[coupon_id]})
        used_coupons[coupon_id] = now()
        self.send(200, {"id": coupon_id, "used": True, "usedAt": used_coupons[coupon_id]})

    def form(self, method, query, form_id):
        """Form sends: values as a JSON list of {key, values} (or a plain form), required keys and e-mail addresses checked."""
        layout = self.document("/api/tab/form2/%s" % form_id)
        if method != "POST" or layout is None:
            return False
        sent = self.body()
        values = {v["key"]: v["values"] for v in sent} if isinstance(sent, list) else sent
        missing = [c for page in layout["form"]["pages"] for row in page["rows"] for c in row["components"]
                   if c["required"] and not any(values.get(k) for k in values if k.split(".")[0] == c["key"])]
        if missing:
            return self.send(422, {"errorInfo": {"summaryMessage": "Some answers are missing.", "messageForInputs": [
                {"key": c["key"], "message": "%s is required." % c["title"]} for c in missing]}})
        invalid = [c for page in layout["form"]["pages"] for row in page["rows"] for c in row["components"]
                   if c.get("inputType") == "email" and any(v and "@" not in v for v in values.get(c["key"], []))]
        if invalid:
            return self.send(422, {"errorInfo": {"summaryMessage": "Some answers are not valid.", "messageForInputs": [
                {"key": c["key"], "message": "%s is not an address." % c["title"]} for c in invalid]}})
        form_sends.append({"form": form_id, "values": values})
        self.send(200, {"registered": True, "cookies": [], "memberId": "member-%d" % len(form_sends),
                        "nextScreenUrl": layout["form"]["completePage"]["nextScreenUrl"],
                        "webFormAutoCompleteSetting": {"encryptionSettings": {"overrideUrlKey": "", "credentialJsonKey": ""}, "items": []}})

    def address(self, method, query):
        found = self.document("/api/form/address").get(query.get("zip", "").replace("-", ""))
        self.send(200, found) if found else self.send(404, {"error": "unknown zip code"})

    def stamp(self, method, query, card_id, code):
        """A shop's stamp code: /qr/stampcard/<card>/<code> adds a stamp; a full card is refused."""
        card = self.document("/api/tab/stampcard/card/%s" % card_id)
        if card is None:
            return False
        got = stamps.setdefault(card_id, [])
        if len(got) >= len(card["feed"]["entry"]):
            return self.send(409, {"feed": {"id": card_id, "entry": [], "notice": [
                {"message": "This card is full: every stamp on it is taken."}]}})
        got.append(code)
        self.send(200, {"feed": {"id": card_id, "notice": [], "entry": [
            {"id": "%s-slot-%d" % (card_id, len(got)), "title": "Stamp %d" % len(got)}]}})

    def stampcard(self, method, query, card_id):
        """A card: as many slots as the data file holds, the first ones stamped. The pager's last card
        fetches `card/<id>&stamp=<code>` (its href and the tab's stamp event query, joined by "&"): a stamp."""
        card_id, _, event = card_id.partition("&")
        code = parse_qs(event).get("stamp", [""])[0]
        if code:
            return self.stamp(method, query, card_id, code)
        doc = self.document("/api/tab/stampcard/card/%s" % card_id)
        if doc is None or method != "GET":
            return False
        for n, entry in enumerate(doc["feed"]["entry"]):
            if n < len(stamps.get(card_id, [])):
                entry["image"]["stamp"] = {"_src": self.base() + "/asset/stamp.png", "_type": "image/png",
                                           "size": {"width": 64, "height": 64}}
        doc["feed"]["updated"] = now() if stamps.get(card_id) else doc["feed"]["updated"]
        self.send(200, doc)

    def register(self, method, query):
        """Push registration: api/device/register?token=&fcm_token=&type=fcm&sender_id=."""
        devices[query.get("token", "")] = query
        self.send(200, {"registered": len(devices)})

    def bigbang(self, method, query):
        """Device id: one ADID per X-UUID; a UUID already given to another device answers 409."""
        uuid, udid = self.headers.get("X-UUID", ""), self.headers.get("X-UDID", "")
        if not uuid:
            return self.send(400, {"error": "X-UUID missing"})
        if device_ids.setdefault(uuid, udid) != udid:
            return self.send(409, {"error": "UUID in use"})
        self.send(200, {"ADID": "adid-" + hashlib.sha1(uuid.encode()).hexdigest()[:16]})

    def bootstrap(self, method, query):
        adid = self.headers.get("X-ADID", "")
        self.send(200, {"AppDeviceId": adid, "Udid": self.headers.get("X-UDID", ""), "Federations": []})

    def login_page(self, method, query):
        if method == "POST":
            form = self.body()
            session.update(signed_in=bool(form.get("user")), user=form.get("user", ""))
        page = self.document("/api/content/login.html").replace(
            "{{state}}", "Signed in as %s" % session["user"] if session["signed_in"] else "Not signed in")
        self.send(200, page, "text/html; charset=utf-8")

    def logout(self, method, query):
        session.update(signed_in=False, user="", email="")
        self.send(200, {"signed_in": False})

    def auth(self, method, query, action):
        """Sign-in for the native screen: GET session; POST login {id, password} (checked against
        data/api/auth/accounts.json), password {email} (reset mail), email {email} (account address)."""
        if action == "session":
            return self.send(200, {"signedIn": session["signed_in"], "id": session["user"], "email": session["email"]})
        if method != "POST":
            return False
        form, accounts = self.body(), self.document("/api/auth/accounts")["accounts"]
        if action == "login":
            account = next((a for a in accounts if a["id"] == form.get("id") and a["password"] == form.get("password")), None)
            if account is None:
                return self.send(401, {"message": "The ID or password is wrong."})
            session.update(signed_in=True, user=account["id"], email=account["email"])
            return self.send(200, {"signedIn": True, "id": account["id"], "email": account["email"]})
        if action == "password":
            if not any(a["email"] == form.get("email") for a in accounts):
                return self.send(404, {"message": "No account has this address."})
            password_mails.append(form["email"])
            return self.send(200, {"sent": True})
        if action == "email":
            session["email"] = form.get("email", "")
            return self.send(200, {"email": session["email"]})
        return False

    def point_card(self, method, query):
        doc = self.document("/api/atom/pointcard")
        doc["items"][0]["item"]["status"] = "login" if session["signed_in"] else "nologin"
        self.send(200, doc)

    def point_card_layout(self, method, query, card_id):
        """The point card screen: the member's card while signed in (/api/content/login), else its sign-in page."""
        doc = self.document("/api/tab/pointcard2/%s" % card_id)
        if doc is None or method != "GET":
            return False
        doc["authenticationInfo"]["isAuthorized"] = session["signed_in"]
        self.send(200, doc)

    def custom(self, method, query):
        """A web tab for any page: /api/tab/custom/_custom_?url=<page>."""
        doc = self.document("/api/tab/custom/1")
        doc["feed"]["link"][0]["_href"] = query.get("url", "")
        self.send(200, doc)

    def search(self, method, query):
        """PR search: the entries that hold the words of `q`."""
        doc = self.document("/api/tab/pr/search")
        words = query.get("q", "").lower()
        doc["feed"]["entry"] = [e for e in doc["feed"]["entry"] if words in json.dumps(e).lower()]
        self.send(200, doc)

    def products(self, method, query, tab_id):
        """EC product list: free word, the search sections (a chosen node takes its subtree) and sort select, `page` pages by PAGE_SIZE."""
        doc = self.document("/api/valvilia/%s/products" % tab_id)
        if doc is None:
            return False
        entries = doc["feed"]["entry"]
        words = (query.get("freeWord") or query.get("keyword") or "").lower()
        entries = [e for e in entries if words in (e["title"] + e["summary"]).lower()]
        for section in self.document("/api/valvilia/%s/search" % tab_id)["sections"]:
            if query.get(section["value"]["id"]):
                terms = subtree_ids(section, query[section["value"]["id"]].split(","))
                scheme = "/ns/valvilia?" + section["value"]["id"]
                entries = [e for e in entries if any(c["_scheme"] == scheme and c["_term"] in terms for c in e["category"])]
        if query.get("sort") == "price":
            entries.sort(key=lambda e: int(e["price"]))
        page = int(query.get("page", 1))
        doc["feed"].update(count=len(entries), entry=entries[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])
        self.send(200, doc)

    def redirect(self, method, query, tab_id):
        target = self.document("/api/tab/redirect/%s" % tab_id)
        if target is None:
            return False
        self.send(302, b"", headers=[("Location", target["location"])])

    def checkin(self, method, query, checkin_id):
        """GPS check-in: succeeds within about 1 km of a shop of the shop list, and is recorded. The answer's
        entries are the shops within about 30 km (near Central Store two, near Station Store one)."""
        try:
            here = float(query["latitude"]), float(query["longitude"])
        except (KeyError, ValueError):
            return self.send(200, {"errorCode": "400", "errorMessage": "No position was sent.", "result": {"title": ""}})
        def off(shop):
            geo = next(l["_href"] for l in shop["link"] if l["_href"].startswith("geo:"))
            return max(abs(float(c) - h) for c, h in zip(geo[4:].split(","), here))
        shops = self.document("/api/tab/shop/1")["feed"]["entry"]
        for shop in shops:
            if off(shop) < 0.01:
                checkins.append({"checkin": checkin_id, "shop": shop["id"], "at": now()})
                return self.send(200, {"errorCode": "200", "errorMessage": "", "result": {"title": "Welcome to " + shop["title"]},
                                       "feed": {"id": checkin_id, "title": shop["title"], "updated": now(), "entry": [
                                           {"id": s["id"], "title": s["title"], "summary": s["summary"],
                                            "transition": {"_href": self.base() + "/api/tab/stampcard/1", "_type": "application/json"},
                                            "analytics": {"screenName": "Check-in", "category": "checkin", "action": "checkin",
                                                          "label": s["id"]}} for s in shops if off(s) < 0.3]}})
        self.send(200, {"errorCode": "201", "errorMessage": "There is no shop near you.", "result": {"title": ""}})

    def barcode_result(self, method, query):
        self.send(200, "<!DOCTYPE html><html><body style='font-family:sans-serif;margin:16px'><h1>Code read</h1><p>%s</p></body></html>"
                  % html.escape(query.get("code", "")), "text/html; charset=utf-8")

    def tabbar(self, method, query):
        """The tab bar; with --welcome its feed also links the welcome pages the boot shows first."""
        if method != "GET":
            return False
        doc = self.document("/api/tabbar")
        if self.server.welcome:
            doc["feed"]["link"] += self.document("/api/welcome")["link"]
        self.send(200, doc)

    def fail(self, method, query, path):
        """POST /_fail/<path>: the next request of <path> answers 503, as a failing server does."""
        if method != "POST":
            return False
        failing.add(path)
        self.send(200, {"failing": sorted(failing)})

    def state(self, method, query):
        """Everything the app has sent, for tests and launchers to check."""
        self.send(200, {"favourites": sorted(favourites), "usedCoupons": used_coupons, "forms": form_sends,
                        "stamps": stamps, "devices": devices, "checkins": checkins, "session": session,
                        "passwordMails": password_mails})


def subtree_ids(node, chosen, inside=False):
    """The ids of the nodes chosen in a search section's tree, with everything under them."""
    inside = inside or node["value"]["id"] in chosen
    ids = {node["value"]["id"]} if inside else set()
    for child in node.get("children", []):
        ids |= subtree_ids(child, chosen, inside)
    return ids


ROUTES = [
    (r"/api/tabbar", Handler.tabbar),
    (r"/api/favorite", Handler.favourite),
    (r"/api/favorite/([^/]+)", Handler.favourite),
    (r"/api/tab/favorite/([^/]+)", Handler.favourite_feed),
    (r"/api/tab/coupon/(.+)", Handler.coupons),
    (r"/api/coupon/([^/]+)/use", Handler.coupon_use),
    (r"/api/form/address", Handler.address),
    (r"/api/(?:tab/form2|form)/([^/]+)", Handler.form),
    (r"/qr/stampcard/([^/]+)/([^/]+)", Handler.stamp),
    (r"/api/tab/stampcard/card/([^/]+)", Handler.stampcard),
    (r"/api/device/register", Handler.register),
    (r"/api/bigbang", Handler.bigbang),
    (r"/api/bootstrap", Handler.bootstrap),
    (r"/api/content/login", Handler.login_page),
    (r"/api/content/logout", Handler.logout),
    (r"/api/auth/(session|login|password|email)", Handler.auth),
    (r"/api/atom/pointcard", Handler.point_card),
    (r"/api/tab/pointcard2/([^/]+)", Handler.point_card_layout),
    (r"/api/tab/custom/_custom_", Handler.custom),
    (r"/api/tab/pr/search", Handler.search),
    (r"/api/valvilia/([^/]+)/products", Handler.products),
    (r"/api/tab/redirect/([^/]+)", Handler.redirect),
    (r"/api/tab/shop/checkin/([^/]+)", Handler.checkin),
    (r"/api/barcode/result", Handler.barcode_result),
    (r"/_fail(/.+)", Handler.fail),
    (r"/_state", Handler.state),
]


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=18080)
    parser.add_argument("--welcome", action="store_true", help="link the welcome pages from the tab bar")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.welcome = args.welcome
    print("listening on %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
