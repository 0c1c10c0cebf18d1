# Stand-in for the campus map server, which cannot be had here; written for this
# project so the app (and its build) can talk to something. Serves on 127.0.0.1 only.
# Every reply is computed from the request and the data in campus.json (next to this file).
# The map tiles are a stand-in for the tile renderer: one plain image per layer.
import argparse, heapq, io, json, math, os, socket, struct, sys, time, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "campus.json"), encoding="utf-8") as f:
    DATA = json.load(f)
PLACES = {p["id"]: p for p in DATA["places"]}
NODES = {k: tuple(v) for k, v in DATA["walkways"]["nodes"].items()}
GRAPH = {}
ADVICE = []
TILE_CACHE, ZIP_CACHE = {}, {}
DOWNLOAD_RATE = 160 * 1024  # bytes a second for the offline map packages
NEAR = 500  # metres: geo finds no place, and routes no point, farther than this from the campus


class BadParam(Exception):
    """Missing or invalid required parameter: answered with status code 603."""


# ---------------------------------------------------------------- geometry
def haversine(a, b):
    (x1, y1), (x2, y2) = a, b
    p1, p2 = math.radians(y1), math.radians(y2)
    h = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(x2 - x1) / 2) ** 2
    return 2 * 6371008.8 * math.asin(math.sqrt(h))


for _a, _b, _road in DATA["walkways"]["edges"]:
    _d = haversine(NODES[_a], NODES[_b])
    GRAPH.setdefault(_a, []).append((_b, _d, _road))
    GRAPH.setdefault(_b, []).append((_a, _d, _road))


def located(p):
    return "x" in p and "y" in p


def xy(obj):
    return {"x": obj[0], "y": obj[1]} if isinstance(obj, (tuple, list)) else {"x": obj["x"], "y": obj["y"]}


def parse_point(s):
    try:
        x, y = (float(v) for v in (s or "").split(","))
    except ValueError:
        raise BadParam(s)
    if not (math.isfinite(x) and math.isfinite(y)):
        raise BadParam(s)
    return x, y


def nearest_place(pt, within):
    best = min((haversine(pt, (p["x"], p["y"])), p["name"]) for p in DATA["places"] if located(p))
    return best[1] if best[0] <= within else None


def dijkstra(src, dst):
    dist, prev, heap = {src: 0.0}, {}, [(0.0, src)]
    while heap:
        d, n = heapq.heappop(heap)
        if n == dst:
            break
        if d > dist[n]:
            continue
        for m, w, road in GRAPH.get(n, []):
            if d + w < dist.get(m, math.inf):
                dist[m], prev[m] = d + w, (n, road)
                heapq.heappush(heap, (d + w, m))
    nodes, roads = [dst], []
    while nodes[-1] != src:
        n, road = prev[nodes[-1]]
        nodes.append(n)
        roads.append(road)
    return nodes[::-1], roads[::-1]


def snap(pt):
    """The walkway node nearest to the point."""
    return min(NODES, key=lambda n: haversine(pt, NODES[n]))


def walk(a, b, arrive="到达终点"):
    """Path and steps from point a to point b over the walkways."""
    nodes, roads = dijkstra(snap(a), snap(b))
    path = [a] + [NODES[n] for n in nodes] + [b]
    texts = ["步行至最近道路"] + ["沿%s步行{m}米" % r for r in roads] + [arrive]
    steps = []
    for p, q, text in zip(path, path[1:], texts):
        d = round(haversine(p, q), 1)
        steps.append({"startLocation": xy(p), "endLocation": xy(q), "duration": round(d / 1.2, 1),
                      "distance": d, "text": text.replace("{m}", str(round(d)))})
    return path, steps


def route_through(points, name=None, arrivals=None):
    """A route through the points; its path is empty where a point is far from every walkway node."""
    reachable = all(haversine(p, NODES[snap(p)]) <= NEAR for p in points)
    path, steps = [points[0]] if reachable else [], []
    for i, (a, b) in enumerate(zip(points, points[1:]) if reachable else []):
        p, s = walk(a, b, arrivals[i] if arrivals else "到达终点")
        path += p[1:]
        steps += s
    distance = sum(s["distance"] for s in steps)
    start = nearest_place(points[0], 200) or "起点"
    end = nearest_place(points[-1], 200) or "终点"
    return {"name": name or "%s - %s" % (start, end), "startLocation": xy(points[0]), "endLocation": xy(points[-1]),
            "startAddress": start, "endAddress": end, "duration": round(distance / 1.2, 1), "distance": round(distance, 1),
            "path": [xy(p) for p in path], "steps": steps}


# ---------------------------------------------------------------- images
def png(w, h, rgb, border=True):
    dark = bytes(int(c * 0.7) for c in rgb)
    fill = bytes(rgb)
    edge_row = b"\x00" + dark * w
    mid_row = b"\x00" + (dark + fill * (w - 2) + dark if border and w > 1 else fill * w)
    rows = [edge_row if border and (r == 0 or r == h - 1) else mid_row for r in range(h)]
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def tile(layer):
    if layer not in TILE_CACHE:
        TILE_CACHE[layer] = png(256, 256, DATA["layers"][layer])
    return TILE_CACHE[layer]


def tile_ranges(z):
    pts = [(p["x"], p["y"]) for p in DATA["places"] if located(p)] + list(NODES.values())
    pts += [(w["x"], w["y"]) for w in DATA["wifi"]]
    m = 0.002
    x0, x1 = min(p[0] for p in pts) - m, max(p[0] for p in pts) + m
    y0, y1 = min(p[1] for p in pts) - m, max(p[1] for p in pts) + m
    v, s = DATA["v3d"], 2.0 ** (z - 17)
    corners = [(x, y) for x in (x0, x1) for y in (y0, y1)]
    px = [(v["ax"] * lat + v["ay"] * lon + v["az"] + v["xOffset"]) * s for lon, lat in corners]
    py = [(v["bx"] * lat + v["by"] * lon + v["bz"] + v["yOffset"]) * s for lon, lat in corners]
    t = lambda vals: range(math.floor(min(vals) / 256), math.floor(max(vals) / 256) + 1)
    return t(px), t(py)


def offline_zip(layer):
    if layer not in ZIP_CACHE:
        buf, count = io.BytesIO(), 0
        with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as zf:
            for z in range(14, 18):
                xs, ys = tile_ranges(z)
                for x in xs:
                    for y in ys:
                        zf.writestr("%d/%d/%d.png.tile" % (z, x, y), tile(layer))
                        count += 1
        ZIP_CACHE[layer] = buf.getvalue()
        log("built %s offline package: %d tiles, %d bytes" % (layer, count, len(ZIP_CACHE[layer])))
    return ZIP_CACHE[layer]


def help_page():
    campuses = "".join("<li>%s：%s</li>" % (p["name"], p["address"]) for p in DATA["places"] if p["cType"] == "campus")
    cats = "、".join(c["name"] for cs in DATA["categories"].values() for c in cs)
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>使用帮助</title></head><body>"
            "<h1>%s校园导航 使用帮助</h1><h2>校区</h2><ul>%s</ul>"
            "<h2>搜索</h2><p>在搜索框输入地点名称（如“图书馆”）即可查找，共收录%d个地点。</p>"
            "<h2>路线</h2><p>选择起点和终点，系统沿校园道路规划步行路线并给出距离与时间。</p>"
            "<h2>定位</h2><p>点击定位按钮显示当前位置及附近地点。</p>"
            "<h2>频道</h2><p>按分类浏览：%s；另有风景、通知、无线网络频道。</p>"
            "<h2>更多功能</h2><p>迎新指南、离线地图下载、意见反馈。</p></body></html>"
            % (DATA.get("university", ""), campuses, len(DATA["places"]), cats))


# ---------------------------------------------------------------- API
def api(name, q, host):
    """Returns (status code, key, payload) for an API name, or None if unknown."""
    arg = lambda k: (q.get(k) or [""])[0].strip()

    def place(p):
        return {"id": p["id"], "code": p["code"], "name": p["name"], "university": DATA.get("university", ""),
                "campus": p.get("campus", ""), "images": p.get("images", ""),
                "imageURI": "http://%s/images/%s" % (host, p["id"]), "img100Dir": "resize_100x100",
                "img200Dir": "resize_700x500", "tel": p.get("tel", ""), "tag": p["cType"],
                "address": p.get("address", ""), "introduction": p.get("introduction", ""), "url": p.get("url", ""),
                "geometry": xy(p) if located(p) else None}

    places = lambda pred: [place(p) for p in DATA["places"] if pred(p)]
    if name == "cateList":
        if arg("cType") not in DATA["categories"]:
            raise BadParam
        return "categories", DATA["categories"][arg("cType")]
    if name == "search":
        kw = arg("name").lower()
        if not kw:
            raise BadParam
        return "placemark", places(lambda p: p["cType"] != "campus" and kw in p["name"].lower())
    if name == "geo":
        pt = parse_point(arg("ll"))
        near = sorted((haversine(pt, (p["x"], p["y"])), i) for i, p in enumerate(DATA["places"]) if located(p))
        return "placemark", [place(DATA["places"][i]) for d, i in near if d <= NEAR][:5]
    if name == "route":
        return "route", route_through([parse_point(arg("from")), parse_point(arg("to"))])
    if name == "param":
        if arg("paramType") not in ("v3d", "sensor"):
            raise BadParam
        return "params", DATA[arg("paramType")]
    if name == "dataList":
        ct, cate = arg("cType"), arg("cateId")
        if ct in ("campus", "scenery"):
            return "placemark", places(lambda p: p["cType"] == ct)
        if ct not in ("poi", "org"):
            raise BadParam
        return "placemark", places(lambda p: p["cType"] == ct and p.get("cateId") == cate)
    if name == "notice":
        keys = ("id", "title", "time", "releaseTime", "address", "participant", "content", "speaker", "url")
        notes = sorted(DATA["notices"], key=lambda n: time.strptime(n["time"], "%Y/%m/%d %H:%M:%S"), reverse=True)
        return "notices", [dict({k: n.get(k, "") for k in keys}, geometry=xy(PLACES[n["placeId"]])
                                if located(PLACES.get(n.get("placeId"), {})) else None) for n in notes]
    if name == "wifi":
        if "ownerId" in q:
            w = next((w for w in DATA["wifi"] if w["id"] == arg("ownerId")), None)
            return "wifiAPs", [dict({k: a.get(k, "") for k in ("id", "name", "ssid", "apType", "mOrg")},
                                    campus=w["campus"], tel=w["tel"], address=w["address"]) for a in (w or {}).get("aps", [])]
        keys = ("id", "name", "campus", "tel", "address", "introduction", "locType")
        return "wifiAPs", [dict({k: w.get(k, "") for k in keys}, geometry=xy(w)) for w in DATA["wifi"]]
    if name == "welcome/college":
        keys = ("id", "code", "name", "orderNo", "campus", "imageUrl", "pageUrl", "parentId", "tel", "introduction")
        return "colleges", [{k: c.get(k, "") for k in keys} for c in sorted(DATA["colleges"], key=lambda c: c["orderNo"])]
    college = next((c for c in DATA["colleges"] if c["id"] == arg("ownerId")), {})
    if name == "welcome/servicePoint":
        if not arg("ownerId"):
            raise BadParam
        stu = next((s for s in DATA["students"] if s["stuNo"] == arg("studentNo")), None)
        if arg("studentNo") and (stu is None or stu["orgId"] != arg("ownerId")):
            return "placemark", []
        return "placemark", [place(PLACES[i]) for i in college.get("servicePoints", [])]
    if name == "welcome/route":
        if not arg("ownerId"):
            raise BadParam
        out = []
        for r in college.get("routes", []):
            stops = [PLACES[i] for i in r["stops"] if located(PLACES[i])]
            if len(stops) >= 2:
                out.append(route_through([(p["x"], p["y"]) for p in stops], r["name"],
                                         ["到达" + p["name"] for p in stops[1:]]))
        return "data", out
    if name == "welcome/student":
        stu = next((s for s in DATA["students"] if s["stuNo"] == arg("studentNo")), None)
        if stu is None:
            return 601, None, None
        return "data", stu
    if name == "offset":
        return "data", ["%s,%s,%s,%s" % tuple(o) for o in DATA["gpsOffsets"]]
    return None


def log(msg):
    sys.stderr.write("[campus] %s\n" % msg)
    sys.stderr.flush()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def send(self, code, body=b"", ctype="text/plain; charset=utf-8", rate=None):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command == "HEAD":
            return
        # rate: bytes a second, as over a phone's network, so that a download takes a while
        step = rate // 20 if rate else len(body) or 1
        for i in range(0, len(body), step):
            self.wfile.write(body[i:i + step])
            if rate:
                time.sleep(0.05)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def api_name(self, path):
        if not path.endswith(".json"):
            return None
        parts = path[:-5].split("/")
        two = "/".join(parts[-2:])
        return two if two.startswith("welcome/") else parts[-1]

    def do_GET(self):
        # http.server decodes the request line as latin-1; undo that so raw UTF-8 queries work too
        url = urlsplit(self.path.encode("latin-1", "replace").decode("utf-8", "replace"))
        q = parse_qs(url.query)
        name = self.api_name(url.path)
        if name == "advice":
            return self.send(405)
        if name:
            try:
                res = api(name, q, self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
            except BadParam:
                return self.send_json({"status": {"code": 603}})
            if res is None:
                return self.send(404)
            if isinstance(res[0], int):
                return self.send_json({"status": {"code": res[0]}})
            return self.send_json({"status": {"code": 200}, res[0]: res[1]})
        if url.path.endswith("/map"):
            layer = (q.get("lyrs") or [""])[0]
            try:
                [int(q[k][0]) for k in ("x", "y", "z")]  # tiles are plain colour: coordinates only validated
            except (KeyError, ValueError):
                return self.send(404)
            return self.send(200, tile(layer), "image/png") if layer in DATA["layers"] else self.send(404)
        if "/images/" in url.path:
            parts = url.path.split("/images/", 1)[1].split("/")
            p = PLACES.get(parts[0]) if len(parts) == 3 else None
            size = parts[1][len("resize_"):].split("x") if p and parts[1].startswith("resize_") else []
            if not p or parts[2] not in p.get("images", "").split(",") or len(size) != 2 or not all(s.isdigit() for s in size):
                return self.send(404)
            w, h = (max(1, min(1000, int(s))) for s in size)
            c = zlib.crc32(("%s/%s" % (p["id"], parts[2])).encode())
            return self.send(200, png(w, h, (64 + (c & 127), 64 + (c >> 8 & 127), 64 + (c >> 16 & 127))), "image/png")
        if url.path.endswith("/help/androidmobilehelp.html"):
            return self.send(200, help_page().encode("utf-8"), "text/html; charset=utf-8")
        for suffix, layer in (("/download/v1.0/map3d-hd.zip", "v100"), ("/download/v1.0/map3d-ld.zip", "v100ld")):
            if url.path.endswith(suffix):
                return self.send(200, offline_zip(layer), "application/zip", DOWNLOAD_RATE)
        self.send(404)

    do_HEAD = do_GET

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.api_name(urlsplit(self.path).path) != "advice":
            return self.send(404)
        try:
            msg = json.loads(body.decode("utf-8"))
            text = msg.get("advice") if isinstance(msg, dict) else None
        except (UnicodeDecodeError, ValueError):
            text = None
        if not isinstance(text, str) or not text.strip():
            return self.send(400)
        ADVICE.append(msg)
        log("advice #%d from %r: %s" % (len(ADVICE), msg.get("userName", ""), text))
        self.send_json({"status": {"code": 200}, "id": len(ADVICE)})


def wait_for(port, timeout=20.0):
    end = time.time() + timeout
    while time.time() < end:
        try:
            with socket.create_connection(("127.0.0.1", port), timeout=1):
                return 0
        except OSError:
            time.sleep(0.2)
    return 1


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in campus map server (127.0.0.1 only)")
    ap.add_argument("--port", type=int, default=int(os.environ.get("CAMPUS_PORT", 8765)))
    ap.add_argument("--wait", action="store_true", help="only wait until the port accepts connections")
    args = ap.parse_args()
    if args.wait:
        sys.exit(wait_for(args.port))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    log("serving on http://127.0.0.1:%d/" % args.port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
