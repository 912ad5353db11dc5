// Injected into a shared presentation page that is not in the mobile format: the app's
// previous()/next()/callFromMoble(event) reach the page, and the page's messages reach the app.
(function () {
    function toPage(message) { window.postMessage(message, '*'); }
    window.previous = window.previous || function () { toPage({type: 'previous'}); };
    window.next = window.next || function () { toPage({type: 'next'}); };
    window.callFromMoble = function (event) {
        if (typeof window.callFromMobile === 'function') { window.callFromMobile(event); } else { toPage(event); }
    };
    window.addEventListener('message', function (event) {
        var data = event.data;
        if (window.Mobile && data && data.type === undefined) {
            Mobile.disPatchPrEvent(typeof data === 'string' ? data : JSON.stringify(data));
        }
    });
})();
