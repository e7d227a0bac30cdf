"""aapt knows no <macro>: put each macro's value where @macro/NAME is used, and drop the macros."""
import pathlib, re, sys
res = pathlib.Path(sys.argv[1])
files = list(res.rglob('*.xml'))
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
values = {}
for f in files:
    for m in macro.finditer(f.read_text()):
        values[m.group(1)] = m.group(2).strip()
if values:
    for f in files:
        t = f.read_text()
        n = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: values.get(m.group(1), m.group(0)), macro.sub('', t))
        if n != t:
            f.write_text(n)
