/*
 * Outcome of a request: ApiSuccess carries data, ApiFailure a message.
 */
package response

interface ApiResult<out T>

class ApiSuccess<out T>(val data: T) : ApiResult<T>

class ApiFailure(val message: String) : ApiResult<Nothing>
