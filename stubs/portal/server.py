#!/usr/bin/env python3
"""Stand-in for the jmportal portal server: the 203.0.113.10/jmportal/interfaces/*.do endpoints, weather and
area (www.service-hall.example), hot words (search.example) and the JS-SDK endpoints. Python 3 stdlib only.
Run: python3 stubs/portal/server.py [--port 8089] [-v]. Request lines may carry absolute URLs (the app's JVM
uses it as http proxy); endpoints are answered by path basename whatever the host. Data: seed.json beside
this file; state (users, codes, comments, likes, reads, subscriptions, feedback, avatars, statistics) in memory.
Test-only: GET /_codes?phone=..|loginid=.. (last code sent), /_stats (JS-SDK statistics),
/_version?newversion=&minversion= (the published version), /_reset (seed state), /_empty?name=x.do (the next
answer of x.do is an empty body).
"""
import argparse, hashlib, io, json, os, random, re, struct, sys, threading, time, zipfile, zlib
from datetime import date, timedelta
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SEED_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json')
B = 'http://127.0.0.1:8089'          # base of every URL handed out; set from --port
LOCK = threading.RLock()
S, RES, ART, ST = {}, {}, {}, {}     # seed, resources by id, articles by id, running state


def md5(s):
    return hashlib.md5(s.encode('utf-8')).hexdigest()


def now():
    return int(time.time() * 1000)


def absu(u):
    return u if not u or u.startswith('http') else '%s/%s' % (B, u)


def load():
    """(Re)build data and state from seed.json."""
    with LOCK:
        S.clear(); S.update(json.load(open(SEED_FILE, encoding='utf-8')))
        RES.clear(); ART.clear(); ST.clear()
        for i, c in enumerate(S['columns']):
            c['_i'] = i
            RES[c['id']] = c
        arts = [dict(a) for a in S['articles']]
        words = S['topics']
        for rid, (n, prefix) in S['generate'].items():
            for i in range(1, n + 1):
                w = words[i % len(words)]
                arts.append({'id': '%s%02d' % (rid, i), 'r': rid, 'title': '%s第%d期：%s工作稳步推进' % (prefix, i, w),
                             'sub': '本期聚焦%s领域的最新进展。' % w, 'm': 90 * i + 7,
                             'listtype': '4' if i % 3 == 0 else '2', 'img': 1 if i % 3 == 0 else 0})
        for a in arts:
            a['t'] = S['base_time'] - a.get('m', 0) * 60000
            ART[a['id']] = a
        for rid in {a['r'] for a in arts}:
            for k, a in enumerate(res_arts(rid)):
                a['ord'] = k + 1
        ST.update(users={}, codes={}, comments=[], likes={}, reads={}, subs={}, feedback=[], avatars={},
                  stats=[], tickets={}, hot=dict(S['hotwords']), cid=100)
        for u in S['users']:
            ST['users'][u['loginid']] = dict(u, userid=u['loginid'])
            ST['subs'][u['loginid']] = {r: str(S['base_time']) for r in u.get('subs', [])}
        for c in S['comments']:
            add_comment(c['tid'], ART[c['tid']]['r'], c['text'], c['name'], '', '3', '1',
                        S['base_time'] - c['m'] * 60000, c.get('good', 0))
        for a in arts:
            ST['likes'][a['id']] = [set(), a.get('good', 0)]


def res_arts(rid):
    """Articles of a resource in list order: topped first, then newest first."""
    return sorted((a for a in ART.values() if a['r'] == rid), key=lambda a: (-a.get('top', 0), -a['t'], a['id']))


def newest(arts):
    return str(max(a['t'] for a in arts)) if arts else ''


def png(name, w=160, h=120):
    """A valid solid-colour PNG whose colour follows the name."""
    c = hashlib.md5(name.encode()).digest()[:3]
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = zlib.compress((b'\x00' + c * w) * h, 9)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', raw) + chunk(b'IEND', b''))


def flag_of(obj):
    return md5(json.dumps(obj, sort_keys=True, ensure_ascii=False))[:12]


def err(code, m):
    return {'modecode': str(code), 'message': m}


def msg(m, r='false'):
    return {'result': r, 'message': m}


# --- channels and columns
CH_KEYS = ('id havenew channeltype firstpic name orderid coltype type islogin hudongtype hudongurl inventtype '
           'hudongname remark cateimgurl lightappurl issearch bannerid weibotype commontype').split()


def channel(i, c):
    d = dict.fromkeys(CH_KEYS, '')
    d.update(havenew='0', islogin='0', issearch='0', orderid=str(i + 1), firstpic='%s/img/tab_%s.png' % (B, c['id']),
             cateimgurl=cate(c['id']))
    d.update(c)
    d['lightappurl'] = absu(d['lightappurl'])
    return d


def res(c):
    arts = res_arts(c['id'])
    d = dict.fromkeys('inventtype hudongtype hudongurl lightapptype lightappurl bannerid weibotype'.split(), '')
    d.update(resourceid=c['id'], resourcename=c['name'], resourcetype='2', commontype='1', parid=c.get('par', ''),
             cateimgurl=cate(c['id']), islogin='0', orderid=c['_i'], iscomment=1, issearch=0,
             time=newest(arts), isshowtopview='0', showtype='0')
    d.update({k: v for k, v in c.items() if k in d})
    d['lightappurl'] = absu(d['lightappurl'])
    return d


def cate(i):
    return '%s/img/cate_%s.png' % (B, i)


def first(q):
    chs = [channel(i, c) for i, c in enumerate(S['channels'])]
    return {'flag': flag_of(chs), 'logoicon': B + '/img/logo.png', 'bgcolor': S['site']['bgcolor'], 'channels': chs}


def chancates(q):
    rs = [res(c) for c in S['columns'] if c.get('ch') == q.get('channelid')]
    return {'flag': flag_of(rs), 'resource': rs}


def cates(q):
    """Every descendant of the column, flattened (clients read each level by parid)."""
    rs, ids = [], [q.get('cateid')]
    while ids:
        kids = [c for c in S['columns'] if c.get('par') in ids]
        rs += [res(c) for c in kids]
        ids = [c['id'] for c in kids]
    return {'flag': flag_of(rs), 'resource': rs}


# --- articles
PASSTHROUGH_KEYS = 'poilocation poitype address ztid zname audiotime tagname tagcolor'.split()


def nimg(a):
    return a.get('img', 0) or (1 if a.get('pics') else 0)


def imgs(a, fmt='%(b)s/img/%(t)s_%(i)d_source.png'):
    return ','.join(fmt % {'b': B, 't': a['id'], 'i': i} for i in range(1, nimg(a) + 1))


def comments_of(tid):
    return [c for c in ST['comments'] if c['tid'] == tid and not c['held']]


def link(a):
    return absu(a['url']) if a.get('url') else '%s/page/share%s.html' % (B, a['id'])


def item(a):
    d = {'titleid': a['id'], 'titletext': a['title'], 'titlesubtext': a.get('sub', ''), 'time': str(a['t']),
         'source': a.get('source', S['site']['source']), 'orderid': a['ord'], 'imageurl': imgs(a), 'url': link(a),
         'topid': a.get('top', 0), 'infotype': a.get('infotype', '1'), 'listtype': a.get('listtype', '2'),
         'commentcount': len(comments_of(a['id'])), 'iscomment': a.get('iscomment', 1),
         'audiourl': absu(a.get('audiourl', ''))}
    d.update({k: a.get(k, '') for k in PASSTHROUGH_KEYS})
    return d


def detail(a):
    d = item(a)
    d.update(resourceid=a['r'], resname=RES.get(a['r'], {}).get('name', ''), subtitle=a.get('sub', ''))
    return d


def body(a, src=None):
    n = a.get('img', 0)
    pics = ''.join('<p><img src="%s"/></p>' % (src(i) if src else '%s/img/%s_%d_big.png' % (B, a['id'], i))
                   for i in range(1, n + 1))
    return a.get('body') or '<p>%s</p>%s<p>%s。%s</p>' % (a.get('sub') or a['title'], pics, a['title'], S['site']['filler'])


def page_after(arts, q):
    """Load-more paging: the items after the last one the client holds (its topid and time)."""
    t = q.get('time', '')
    if q.get('type') != '2' or not t.isdigit():
        return arts
    top = int(q['topid']) if q.get('topid', '').lstrip('-').isdigit() else 0
    return [a for a in arts if (a.get('top', 0), a['t']) < (top, int(t))]


def num(q, k, dflt):
    v = q.get(k, '')
    return int(v) if v.isdigit() else dflt


def infolist(q):
    ids = [i for i in q.get('resourceid', '').split(',') if i]
    if not any(i in RES for i in ids):
        return err(404, '栏目不存在')
    n, out = num(q, 'page', 10), []
    for rid in ids:
        arts = res_arts(rid)
        out.append({'resourceid': rid, 'resname': RES.get(rid, {}).get('name', ''),
                    'createtime': newest(arts), 'infonum': str(len(arts)),
                    'resourcetitle': [item(a) for a in page_after(arts, q)[:n]]})
    return {'flag': flag_of([[a['resourceid'], a['infonum'], a['createtime']] for a in out]), 'resource': out}


def groups(arts):
    """Items grouped by resource, keeping their order (push and search lists)."""
    out = []
    for a in arts:
        if not out or out[-1]['resourceid'] != a['r']:
            out.append({'resourceid': a['r'], 'resname': RES.get(a['r'], {}).get('name', ''),
                        'createtime': str(a['t']), 'infonum': '0', 'resourcetitle': []})
        out[-1]['resourcetitle'].append(item(a))
        out[-1]['infonum'] = str(len(out[-1]['resourcetitle']))
    return out


def article_for(q):
    a = ART.get(q.get('titleid', ''))
    if not a and q.get('resourceid'):
        arts = res_arts(q['resourceid'])
        a = arts[0] if arts else None
    return a


def infocontent(q):
    a = article_for(q)
    if not a:
        return err(404, '信息不存在')
    ST['reads'][a['id']] = ST['reads'].get(a['id'], 0) + 1
    d = {k: v for k, v in detail(a).items() if k in ('titleid', 'titletext', 'subtitle', 'time', 'source',
         'titlesubtext', 'url', 'poitype', 'poilocation', 'address')}
    d.update(titlecontent=body(a), downurl='%s/page/share%s.html' % (B, a['id']),
             commentnum=str(len(comments_of(a['id']))), readnum=str(ST['reads'][a['id']]))
    return d


def infodetail(q):
    a = article_for(q)
    return detail(a) if a else err(404, '信息不存在')


def pic(q):
    a = ART.get(q.get('titleid', ''))
    if not a or not a.get('pics'):
        return err(404, '图集不存在')
    return {'titleid': a['id'], 'titletext': a['title'], 'time': str(a['t']), 'source': S['site']['source'],
            'url': link(a), 'downurl': '%s/page/share%s.html' % (B, a['id']), 'commentnum': str(len(comments_of(a['id']))),
            'pics': [{'titleid': a['id'], 'titletext': a['title'], 'titlesubtext': cap, 'time': str(a['t']),
                      'source': S['site']['source'], 'picurl': '%s/img/%s_p%d.png' % (B, a['id'], i + 1)}
                     for i, cap in enumerate(a['pics'])]}


def pushinfolist(q):
    arts = sorted((a for a in ART.values() if a.get('push')), key=lambda a: -a['t'])
    t = q.get('sendtime', '')
    if q.get('type') == '2' and t.isdigit():
        arts = [a for a in arts if a['t'] < int(t)]
    g = groups(arts[:num(q, 'page', 10)]) or [{'resourceid': '', 'resname': '', 'createtime': '', 'infonum': '0',
                                               'resourcetitle': []}]
    return {'flag': flag_of([a['id'] for a in ART.values() if a.get('push')]), 'resource': g}


def searchinfolist(q):
    kw = q.get('keyword', '').strip()
    if not kw:
        return err(1, '请输入搜索关键字')
    ST['hot'][kw] = ST['hot'].get(kw, 0) + 1
    ids = [i for i in q.get('resourceid', '').split(',') if i]
    k = kw.lower()
    hits = sorted((a for a in ART.values() if (not ids or a['r'] in ids)
                   and k in (a['title'] + a.get('sub', '') + a.get('body', '')).lower()), key=lambda a: (-a['t'], a['id']))
    n, p = num(q, 'num', 10), max(num(q, 'page', 1), 1)
    return {'resource': groups(hits[(p - 1) * n:p * n])}


def hotwords(q):
    return [w for w, _ in sorted(ST['hot'].items(), key=lambda x: -x[1])[:num(q, 'size', 10)]]


# --- comments and likes
def add_comment(tid, rid, text, name, head, clienttype, ctype, t, good=0, lgname=''):
    ST['cid'] += 1
    held = any(w in text for w in S['site']['hold_words'])
    ST['comments'].append({'commentid': str(ST['cid']), 'tid': tid, 'rid': rid, 'ctype': ctype, 'context': text,
                           'infotime': str(t), 'address': '', 'name': name, 'nameimage': head, 'lgname': lgname,
                           'clienttype': clienttype, 'goods': set(), 'good0': good, 'held': held})
    return held


def commentadd(q):
    text, tid = q.get('context', '').strip(), q.get('titleid', '')
    if not text:
        return msg('评论内容不能为空')
    a = ART.get(tid)
    if not a:
        return msg('信息不存在')
    if not a.get('iscomment', 1):
        return msg('该信息不允许评论')
    u = ST['users'].get(q.get('lgname', ''), {})
    held = add_comment(tid, q.get('resourceid') or a['r'], text, u.get('name', q.get('lgname', '')),
                       u.get('headurl', ''), q.get('clienttype', '3'), q.get('ctype', '1'), now(), 0, q.get('lgname', ''))
    return {'result': 'true', 'autoaudit': 'false' if held else 'true', 'message': '评论成功，待审核' if held else '评论成功'}


def commentlist(q):
    cs = sorted(comments_of(q.get('titleid', '')), key=lambda c: -int(c['commentid']))
    cid = q.get('commentid', '0')
    if q.get('type') == '1' and cid.isdigit() and cid != '0':
        cs = [c for c in cs if int(c['commentid']) < int(cid)]
    uuid = q.get('uuid', '')
    return {'infolist': [dict({k: c[k] for k in ('commentid', 'clienttype', 'context', 'infotime', 'address',
                                                  'nameimage', 'name')},
                              goodnum=str(c['good0'] + len(c['goods'])), isgood='true' if uuid in c['goods'] else 'false')
                         for c in cs[:num(q, 'page', 10)]]}


def goodadd(q):
    tid, uuid = q.get('titleid', ''), q.get('uuid', '')
    if q.get('type') == '3':
        c = next((c for c in ST['comments'] if c['commentid'] == tid), None)
        g, base = (c['goods'], c['good0']) if c else (None, 0)
    else:
        g, base = ST['likes'].get(tid, (None, 0))
    if g is None:
        return msg('信息不存在')
    if uuid in g:
        return {'result': 'false', 'message': '您已经赞过了', 'goodnum': str(base + len(g))}
    g.add(uuid)
    return {'result': 'true', 'message': '点赞成功', 'goodnum': str(base + len(g))}


def infocount(q):
    tid = q.get('titleid', '')
    if tid not in ART:
        return msg('信息不存在')
    g, base = ST['likes'][tid]
    return {'result': 'true', 'commentnum': str(len(comments_of(tid))), 'readnum': str(ST['reads'].get(tid, 0)),
            'goodnum': str(base + len(g)), 'isgood': 'true' if q.get('uuid', '') in g else 'false'}


# --- users
def val(q, k):
    v = q.get(k, '')
    return '' if v == 'null' else v


def sendcode(q):
    key = val(q, 'phone') or val(q, 'loginid')
    if not (re.fullmatch(r'1\d{10}', key) or re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', key)):
        return msg('手机号或邮箱格式错误')
    code = '%06d' % random.randint(0, 999999)
    ST['codes'][key] = code
    return msg('验证码已发送', 'true')


def public_user(u):
    return {k: u.get(k, '') for k in ('loginid', 'userid', 'name', 'headurl', 'type', 'phone', 'email')}


def login(q):
    u = ST['users'].get(val(q, 'loginid'))
    if not u or not u.get('password'):
        return msg('用户不存在')
    if val(q, 'password').lower() != md5(u['password']):
        return msg('密码错误')
    return dict(public_user(u), result='true', message='登录成功')


def regist(q, update=False):
    lid, typ, pw = val(q, 'loginid'), val(q, 'type') or '1', val(q, 'password')
    if not lid:
        return msg('账号不能为空')
    u = ST['users'].get(lid)
    if typ not in ('0', '1'):                       # social sign-in: registered or refreshed each time
        if update:
            return msg('第三方账号不能修改密码')
        ST['users'][lid] = dict(u or {}, loginid=lid, userid=lid, type=typ, name=val(q, 'name'),
                                headurl=val(q, 'headurl'))
        return msg('登录成功', 'true')
    if update and not u:
        return msg('用户不存在')
    if not update and u:
        return msg('该账号已注册')
    if not pw:
        return msg('密码不能为空')
    if not val(q, 'phonecode') or ST['codes'].get(lid) != val(q, 'phonecode'):
        return msg('验证码错误')
    del ST['codes'][lid]
    if update:
        u['password'] = pw
        return msg('密码修改成功', 'true')
    ST['users'][lid] = {'loginid': lid, 'userid': lid, 'type': typ, 'password': pw, 'headurl': '',
                        'name': val(q, 'name') or lid, 'phone': lid if typ == '1' else val(q, 'phone'),
                        'email': lid if typ == '0' else val(q, 'email')}
    return msg('注册成功', 'true')


def uploadheadpic(q, files):
    u = ST['users'].get(val(q, 'loginid'))
    if not u:
        return {'result': False, 'message': '用户不存在'}
    data = files.get('headpic')
    if not data:
        return {'result': False, 'message': '未收到图片'}
    ST['avatars'][u['loginid']] = data
    u['headurl'] = '%s/avatar/%s.jpg?v=%s' % (B, u['loginid'], md5(data.hex())[:8])
    return {'result': True, 'headurl': u['headurl'], 'message': '上传成功'}


# --- subscriptions
def sub_res():
    return [dict({k: str(v) for k, v in res(c).items()}, classid=c['cls'], ordertype='0')
            for c in S['columns'] if c.get('cls')]


def bookcatesdimension(q):
    cl = [dict(c, orderid=str(i + 1)) for i, c in enumerate(S['classes'])]
    return {'flag': flag_of(cl), 'classes': cl}


def bookcateslist(q):
    rs = sub_res()
    return {'flag': flag_of(rs), 'resource': rs}


def mybookcateslist(q):
    lid = val(q, 'loginid')
    if lid not in ST['users']:
        return msg('请先登录', 'fail')
    return {'result': 'success', 'message': '', 'resource': [{'resourceid': r, 'oprtime': t, 'topid': 0}
                                                            for r, t in ST['subs'].get(lid, {}).items()]}


def mybookcates(q):
    lid, rid, typ = val(q, 'loginid'), val(q, 'resourceid'), val(q, 'type')
    if lid not in ST['users']:
        return msg('请先登录', 'fail')
    if rid not in {c['id'] for c in S['columns'] if c.get('cls')}:
        return msg('栏目不存在', 'fail')
    subs = ST['subs'].setdefault(lid, {})
    if typ == '1':
        subs[rid] = str(now())
        return msg('订阅成功', 'success')
    if typ == '2':
        subs.pop(rid, None)
        return msg('已取消订阅', 'success')
    return msg('操作类型错误', 'fail')


# --- feedback
def uploadfeed(q):
    text = q.get('content', '').strip()
    if not text:
        return msg('反馈内容不能为空')
    ST['feedback'].append({'iid': str(len(ST['feedback']) + 1), 'siteid': q.get('siteid', '1'), 'content': text,
                           'contact': q.get('contact', ''), 'createtime': str(now()),
                           'loginname': q.get('loginname', ''), 'uuid': q.get('uuid', '')})
    return msg('提交成功，感谢您的反馈', 'true')


def feedlist(q):
    name, uuid, t = q.get('loginname', ''), q.get('uuid', ''), q.get('sendtime', '')
    fs = [f for f in reversed(ST['feedback']) if (name and f['loginname'] == name) or (uuid and f['uuid'] == uuid)]
    if q.get('type') == '2' and t.isdigit():
        fs = [f for f in fs if int(f['createtime']) < int(t)]
    return {'infolist': [{k: v for k, v in f.items() if k != 'uuid'} for f in fs[:num(q, 'page', 10)]]}


# --- offline packages
def off_cols():
    return [c for c in S['columns'] if c.get('off')]


def ziptime(rid):
    return newest(res_arts(rid)) or '0'


def offlinelist(q):
    return {'resource': [{'resourceid': c['id'], 'resourcename': c['name'], 'resourcetype': '2',
                          'cateimgurl': cate(c['id']), 'ziptime': ziptime(c['id'])}
                         for c in off_cols()]}


def offlineupdate(q):
    ids, times = q.get('resid', '').split(','), q.get('ziptime', '').split(',')
    out = []
    for i, rid in enumerate(ids):
        if rid in {c['id'] for c in off_cols()}:
            t, mine = ziptime(rid), times[i] if i < len(times) else ''
            out.append({'resourceid': rid, 'ziptime': t, 'isupdate': '0' if mine == t else '1'})
    return {'resource': out}


def offzip(rid):
    """res<id>.zip as OfflineMyList unzips it: <id>/json.txt, <id>/info<tid>/json.txt and images."""
    buf, titles = io.BytesIO(), []
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for a in res_arts(rid):
            tid, base = a['id'], '%s/info%s/' % (rid, a['id'])
            d = {'titleid': tid, 'titletext': a['title'], 'titlesubtext': a.get('sub', ''), 'time': str(a['t']),
                 'orderid': str(a['ord']), 'imageurl': imgs(a, './info%(t)s/%(i)d.png'), 'url': link(a),
                 'topid': str(a.get('top', 0)), 'poilocation': a.get('poilocation', ''),
                 'poitype': int(a.get('poitype') or 0), 'address': a.get('address', ''), 'listtype': a.get('listtype', '2')}
            titles.append(d)
            att = a.get('att')      # attachment beside the article, linked relatively (opened with a viewer)
            if att:
                z.writestr(base + '%s.%s' % (tid, att), ('附件：%s' % a['title']).encode('utf-8'))
            z.writestr(base + 'json.txt', json.dumps(dict(d, titlecontent=body(a, lambda i: './%d.png' % i) + (
                       '<p><a href="./%s.%s">附件：%s.%s</a></p>' % (tid, att, a['title'], att) if att else ''),
                       source=S['site']['source'], author=S['site']['source'], downurl='%s/page/share%s.html' % (B, tid),
                       iscomment=str(a.get('iscomment', 1)), subtitle=a.get('sub', '')), ensure_ascii=False))
            for i in range(1, nimg(a) + 1):
                z.writestr(base + '%d.png' % i, png('%s_%d' % (tid, i)))
        z.writestr('%s/json.txt' % rid, json.dumps({'isnext': '0', 'resource': [
            {'resourceid': int(rid), 'resname': RES[rid]['name'], 'flag': ziptime(rid), 'resourcetitle': titles}]},
            ensure_ascii=False))
    return buf.getvalue()


def offlinedownload(q):
    rid = q.get('resourceid', '')
    if rid not in {c['id'] for c in off_cols()}:
        return 404, err(404, '离线包不存在')
    return 200, 'application/zip', offzip(rid)


# --- splash, version, weather
def splash(q):
    pics = [{'pic': '%s/img/splash_%s.png?w=360&h=640' % (B, flag_of(S['splash'])), 'text': p['text'],
             'link': absu(p['link'])} for p in S['splash']]
    return {'flag': flag_of(S['splash']), 'logintype': S['site']['logintype'], 'overall': S['site']['overall'],
            'pics': pics}


def vtuple(v):
    return tuple(int(x) for x in re.findall(r'\d+', v or '0'))


def version(q):
    v, mine = S['version'], vtuple(q.get('version', ''))
    hasnew = '2' if mine < vtuple(v['minversion']) else '1' if mine < vtuple(v['newversion']) else '0'
    d = {'hasnew': hasnew}
    if hasnew != '0':
        d.update(updatemsg={'newversion': v['newversion'], 'prompt': v['prompt']},
                 downloadurl='%s/apk/%s' % (B, v['apk']), html=B + '/page/version.html')
    return d


def city(q):
    cs = S['cities']
    name = q.get('cityname', '')
    return (next((c for c in cs if c['citycode'] == q.get('citycode')), None)
            or next((c for c in cs if name and c['cityname'][:2] == name[:2]), None))


def weather(q):
    c = city(q)
    if not c:
        return err(404, '暂无该城市天气')
    pm = c['pm']
    advice = ('空气优，适宜户外活动' if pm <= 50 else '空气良，可正常活动' if pm <= 100
              else '轻度污染，敏感人群减少外出' if pm <= 150 else '污染较重，建议减少户外活动')
    fut = [{'date': (date.today() + timedelta(i)).strftime('%Y%m%d'), 'weather': w, 'daypicurl': p, 'temperature': '%d℃~%d℃' % (lo, hi), 'wind': wd}
           for i, (w, p, lo, hi, wd) in enumerate(c['days'])]
    return {'resultcode': '200', 'reason': '查询成功', 'result': {'city': c['cityname'], 'citycode': c['citycode'],
            'airindex': {'PM2.5': str(pm), 'advice': advice}, 'future': fut}}


def area(q):
    name = q.get('cityname', '')
    cs = [c for c in S['cities'] if not name or c['cityname'][:2] == name[:2]]
    return {'resultcode': '200', 'reason': '查询成功',
            'result': [{'citycode': c['citycode'], 'cityname': c['cityname'], 'province': c['province']} for c in cs]}


# --- JS SDK
def app_keys(host):
    return md5('key:' + host)[:16], md5('secret:' + host)


def hosts():
    return set(S['jssdk']['hosts']) | {urlsplit(B).netloc}


def getappsecret(q):
    host = urlsplit(q.get('appUrl', '')).netloc
    if host not in hosts():
        return {'key': '', 'secret': '', 'modules': [], 'message': '应用未注册'}
    k, s = app_keys(host)
    return {'key': k, 'secret': s, 'modules': [{'name': m} for m in S['jssdk']['modules']]}


def key_ok(q):
    return any(app_keys(h)[0] == q.get('key') for h in hosts())


def statistics(q):
    if not key_ok(q):
        return msg('应用key无效')
    ST['stats'].append(dict(q, received=str(now())))
    return {'result': 'true', 'count': len(ST['stats'])}


def checkappvalid(q):
    ok = key_ok(q) or urlsplit(q.get('appUrl', '')).netloc in hosts()
    return {'result': 'true' if ok else 'false', 'message': '' if ok else '非法应用'}


def getticket(q):
    info = {k: v for k, v in q.items() if k not in ('udid', 'uniquecode', 'tokenuuid')}
    if not info:
        return msg('用户信息为空')
    t = md5(json.dumps(info, sort_keys=True, ensure_ascii=False) + str(now()))[:24]
    ST['tickets'][t] = info
    return {'result': 'true', 'ticket': t, 'userinfo': info}


# --- files and pages
def page(name):
    m = re.fullmatch(r'(share|link)(\d+)', name)
    a = ART.get(m.group(2)) if m else None
    r = re.fullmatch(r'(?:app|web)(\d+)', name)
    title = a['title'] if a else RES[r.group(1)]['name'] if r and r.group(1) in RES else S['pages'].get(name, name)
    html = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
            '<title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (title, title, body(a) if a else '<p>%s</p>' % title))
    return 200, 'text/html;charset=UTF-8', html.encode('utf-8')


def apk():
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        z.writestr('AndroidManifest.xml', '<manifest package="com.eldero.android.product" android:versionName="%s"/>'
                   % S['version']['newversion'])
    return buf.getvalue()


def files(path, q):
    kind, _, name = path.strip('/').partition('/')
    stem = name.rsplit('.', 1)[0]
    if kind == 'img':
        return 200, 'image/png', png(stem, num(q, 'w', 160), num(q, 'h', 120))
    if kind == 'avatar' and stem in ST['avatars']:
        return 200, 'image/jpeg', ST['avatars'][stem]
    if kind == 'media':
        return 200, 'audio/mpeg' if name.endswith('.mp3') else 'video/mp4', (stem * 64).encode()
    if kind == 'apk' and name == S['version']['apk']:
        return 200, 'application/vnd.android.package-archive', apk()
    if kind == 'page':
        return page(stem)
    if path == '/_codes':
        key = q.get('phone') or q.get('loginid', '')
        if key not in ST['codes']:
            return 404, {'message': 'no code'}
        return {'phone': key, 'code': ST['codes'][key]}
    if path == '/_stats':
        return {'stats': ST['stats']}
    if path == '/_version':
        S['version'].update((k, q[k]) for k in ('newversion', 'minversion') if k in q)
        return S['version']
    if path == '/_empty':
        ST.setdefault('empty', set()).add(q.get('name', ''))
        return {'result': 'true'}
    if path == '/_reset':
        load()
        return {'result': 'true'}
    return None


ROUTES = {'splash.do': splash, 'first.do': first, 'chancates.do': chancates, 'cates.do': cates,
          'infolist.do': infolist, 'cardinfolist.do': infolist, 'infocontent.do': infocontent,
          'infodetail.do': infodetail, 'pic.do': pic, 'version.do': version, 'goodadd.do': goodadd,
          'infocount.do': infocount, 'commentadd.do': commentadd, 'commentlist.do': commentlist,
          'pushinfolist.do': pushinfolist, 'searchinfolist.do': searchinfolist, 'login.do': login,
          'regist.do': regist, 'updatepass.do': lambda q: regist(q, True), 'sendcode.do': sendcode,
          'bookcatesdimension.do': bookcatesdimension, 'bookcateslist.do': bookcateslist,
          'mybookcateslist.do': mybookcateslist, 'mybookcates.do': mybookcates, 'offlinelist.do': offlinelist,
          'offlineupdate.do': offlineupdate, 'offlinedownload.do': offlinedownload, 'uploadfeed.do': uploadfeed,
          'list.do': feedlist, 'weather_new.do': weather, 'area_new.do': area, 'wordranklist.do': hotwords,
          'getAppSecret.do': getappsecret, 'statisticsUserData.do': statistics, 'getTicket.do': getticket,
          'checkAppValid.do': checkappvalid}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    verbose = False

    def log_message(self, fmt, *args):
        if self.verbose:
            sys.stderr.write('portal: %s\n' % (fmt % args))

    def read_body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if not n:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    return out
                out += self.rfile.read(n)
                self.rfile.readline()
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n else b''

    def params(self, u):
        q = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        data, ctype, up = self.read_body(), self.headers.get('Content-Type', ''), {}
        if ctype.startswith('multipart/'):
            msg = BytesParser(policy=policy.HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + data)
            for p in msg.iter_parts():
                name, payload = p.get_param('name', header='content-disposition'), p.get_payload(decode=True) or b''
                if p.get_filename():
                    up[name] = payload
                else:
                    q[name] = payload.decode('utf-8', 'replace')
        elif data:
            text = data.decode('utf-8', 'replace')
            q.update({k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()})
        return q, up

    def do_GET(self):
        try:
            raw = self.path.encode('latin-1', 'replace').decode('utf-8', 'replace')  # raw UTF-8 in the request line
            u = urlsplit(raw)
            q, up = self.params(u)
            name = u.path.rsplit('/', 1)[-1]
            with LOCK:
                if name in ST.get('empty', ()):
                    ST['empty'].discard(name)
                    out = 200, 'text/plain;charset=UTF-8', b''
                elif name == 'uploadheadpic.do':
                    out = uploadheadpic(q, up)
                elif name in ROUTES and '/UserAuth/login' not in u.path:
                    out = ROUTES[name](q)
                else:
                    out = files(u.path, q) or (404, err(404, '接口不存在'))
            if not isinstance(out, tuple):
                out = 200, out
            if len(out) == 2:
                out = out[0], 'application/json;charset=UTF-8', json.dumps(out[1], ensure_ascii=False).encode('utf-8')
        except Exception as e:  # answer, never drop the connection
            import traceback; traceback.print_exc()
            out = 500, 'application/json', json.dumps(err(500, str(e))).encode()
        code, ctype, data = out
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    do_POST = do_HEAD = do_GET


def main():
    global B
    ap = argparse.ArgumentParser(description='Stand-in for the jmportal portal server')
    ap.add_argument('--port', type=int, default=8089)
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('-v', '--verbose', action='store_true')
    a = ap.parse_args()
    B = 'http://127.0.0.1:%d' % a.port
    Handler.verbose = a.verbose
    load()
    srv = ThreadingHTTPServer((a.host, a.port), Handler)
    srv.daemon_threads = True
    print('portal stand-in listening on %s:%d' % (a.host, a.port), flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
