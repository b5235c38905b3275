(function () {
    if (window.WJBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;

    function toText(data) {
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    function send(message) {
        window.WJBridgeNative.send(JSON.stringify(message));
    }

    window.WJBridge = {
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: toText(data)};
            if (callback) {
                message.callbackId = 'js_cb_' + (++uniqueId);
                callbacks[message.callbackId] = callback;
            }
            send(message);
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (!handler) {
                console.log('WJBridge: no handler for ' + message.handlerName);
                return;
            }
            handler(message.data, function (responseData) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: toText(responseData)});
                }
            });
        }
    };
})();
