#!/usr/bin/env python3
"""Stand-in for a ValteVik panel device; the real device is not rebuilt here.

Serves HTTPS on the given address (port from the settings) with device-cert.pem, which the
bundled root res/raw/valtevik_root_ca_2026.pem issued and which names valtevik.local.
- GET /api/identify: the name, plate and firmware from the settings as JSON, when the
  X-ValteVik-Password header equals the settings' password (empty: a panel on its factory
  setting); 401 otherwise.
- GET /: the panel page; GET /gauges: the gauges alone.
Usage: valtevik_device.py ADDRESS [SETTINGS_JSON]   (settings default to device.json here)
"""
import html, json, os, ssl, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def page(settings, gauges_only):
    name = html.escape(settings["name"])
    gauges = "".join(f"<div class='gauge'><b>{html.escape(k)}</b> {html.escape(v)}</div>"
                     for k, v in settings["gauges"].items())
    rest = "" if gauges_only else (
        f"<h2>Device</h2><p>Plate {html.escape(settings['plate'])}</p>"
        f"<p>Firmware {html.escape(settings['firmware'])}</p><a href='/gauges'>Gauges only</a>")
    return f"<!doctype html><html><head><title>{name}</title></head><body><h1>{name}</h1>{gauges}{rest}</body></html>"


def handler(settings):
    class Panel(BaseHTTPRequestHandler):
        def do_GET(self):
            path = self.path.split("?")[0]
            if path == "/api/identify":
                if self.headers.get("X-ValteVik-Password", "") != settings["password"]:
                    return self.reply(401, "application/json", {"error": "wrong password"})
                return self.reply(200, "application/json", {k: settings[k] for k in ("name", "plate", "firmware")})
            if path in ("/", "/gauges"):
                return self.reply(200, "text/html; charset=utf-8", page(settings, path == "/gauges"))
            self.reply(404, "text/plain", "not found")

        def reply(self, code, kind, body):
            data = (json.dumps(body) if isinstance(body, dict) else body).encode()
            self.send_response(code)
            self.send_header("Content-Type", kind)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def log_message(self, *args):
            pass
    return Panel


def main():
    with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "device.json"), encoding="utf-8") as f:
        settings = json.load(f)
    server = ThreadingHTTPServer((sys.argv[1], settings["port"]), handler(settings))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "device-cert.pem"), os.path.join(HERE, "device-key.pem"))
    # The handshake runs in each request's thread, so a port probe that hangs up holds nothing.
    server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    server.serve_forever()


if __name__ == "__main__":
    main()
