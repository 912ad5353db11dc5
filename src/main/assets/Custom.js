// Bridge between the app and the custom pod shown in the iframe 'customPod':
// the app calls loadParams/updateParams/invoke, the pod's messages go back through Mobile.fire.
var customPodParams = {};

function post(message) {
    var frame = document.getElementById('customPod');
    if (frame && frame.contentWindow) {
        frame.contentWindow.postMessage(message, '*');
    }
}

function loadParams(params) {
    customPodParams = params || {};
    post({type: 'loadParams', params: customPodParams});
}

function updateParams(config) {
    customPodParams.config = config;
    post({type: 'updateParams', config: config});
}

function invoke(method, args) {
    post({type: 'invoke', method: method, args: args});
}

window.addEventListener('message', function (event) {
    if (event.source !== window && window.Mobile) {
        Mobile.fire(JSON.stringify(event.data));
    }
});
